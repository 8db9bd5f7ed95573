// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the interstitial ad; a load answers no fill unless a test sets Ad.fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;

public final class InterstitialAd extends Ad {
    /**
     * Cleared by destroy, after which pending callbacks are dropped.
     */
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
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

    /**
     * Shows a loaded ad: displayed, impression, dismissed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener shownTo = adListener;
            if (shownTo == null) {
                return;
            }
            shownTo.onInterstitialDisplayed(this);
            shownTo.onLoggingImpression(this);
            shownTo.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }
}
