// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the rewarded video ad; a load answers no fill unless a test sets Ad.fill.
package com.facebook.ads;

import android.content.Context;

public final class RewardedVideoAd extends Ad {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd(boolean withCaching) {
        load();
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Plays a loaded ad to the end: impression, completed, closed.
     */
    public void show() {
        show(() -> {
            RewardedVideoAdListener shownTo = (RewardedVideoAdListener) listener;
            shownTo.onLoggingImpression(this);
            shownTo.onRewardedVideoCompleted();
            shownTo.onRewardedVideoClosed();
        });
    }
}
