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

    private final Context context;

    private AppLovinIncentivizedInterstitial(Context context) {
        this.context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(AppLovinAdLoadListener listener) {
        AppLovinSdk.answer(context, () -> {
            ad = new AppLovinAd() {
            };
            listener.adReceived(ad);
        }, () -> listener.failedToReceiveAd(NO_FILL));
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
