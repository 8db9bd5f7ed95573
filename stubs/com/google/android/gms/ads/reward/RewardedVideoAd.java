// Stand-in for the AdMob SDK (outside code that cannot be had here): the rewarded video ad; a load answers no fill unless a test sets MobileAds.fill.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public final class RewardedVideoAd {
    private static final int NO_FILL = 3;

    /**
     * Cleared by destroy, after which pending callbacks are dropped.
     */
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (MobileAds.fill) {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(NO_FILL);
            }
        });
    }

    /**
     * Plays a loaded ad to the end: opened, started, rewarded, closed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoAdListener shownTo = listener;
            if (shownTo == null) {
                return;
            }
            shownTo.onRewardedVideoAdOpened();
            shownTo.onRewardedVideoStarted();
            shownTo.onRewarded(new RewardItem() {
            });
            shownTo.onRewardedVideoAdClosed();
        });
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
