// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the rewarded video ad; a load answers no fill unless a test sets Ad.fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RewardedVideoAd extends Ad {
    /**
     * Cleared by destroy, after which pending callbacks are dropped.
     */
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(boolean withCaching) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (Ad.fill) {
                loaded = true;
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /**
     * Plays a loaded ad to the end: impression, completed, closed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener shownTo = adListener;
            if (shownTo == null) {
                return;
            }
            shownTo.onLoggingImpression(this);
            shownTo.onRewardedVideoCompleted();
            shownTo.onRewardedVideoClosed();
        });
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
