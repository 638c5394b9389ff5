// Stand-in for the AppLovin SDK's MaxReward (not served as a jar): the reward a user earned.
package com.applovin.mediation;

public class MaxReward {
}
