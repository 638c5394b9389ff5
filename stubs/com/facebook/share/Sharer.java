// Stand-in for the Facebook share SDK's Sharer (not served as a jar): Result, the share result.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
