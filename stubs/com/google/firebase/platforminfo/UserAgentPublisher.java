// Stand-in for Firebase's UserAgentPublisher (not served as a jar): getUserAgent() is the user agent.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
