// Stand-in for the AppLovin SDK (outside code that cannot be had here): the rewarded interstitial; a preload answers no fill unless a test sets AppLovinSdk.fill.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinIncentivizedInterstitial {
    private static final int NO_FILL = 204;

    /**
     * The preloaded ad, null when none is ready.
     */
    private AppLovinAd ad;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (AppLovinSdk.fill) {
            main.post(() -> {
                ad = new AppLovinAd() {
                };
                listener.adReceived(ad);
            });
        } else {
            // A no-fill answer comes after a server round trip; the callers load again at once.
            main.postDelayed(() -> listener.failedToReceiveAd(NO_FILL), AppLovinSdk.ROUND_TRIP_MILLIS);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /**
     * Plays the preloaded ad fully watched: playback began, then ended. The reward and display
     * listener slots take whatever is passed and are never called; the callers pass null.
     */
    public void show(Context context,
                     Object rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     Object displayListener,
                     AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            playbackListener.videoPlaybackBegan(shown);
            playbackListener.videoPlaybackEnded(shown, 100, true);
        });
    }
}
