// Stand-in for the AppLovin SDK's MaxRewardedAdListener (not served as a jar): the events of a rewarded ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
