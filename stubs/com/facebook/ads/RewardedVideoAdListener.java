// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the rewarded video listener.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
