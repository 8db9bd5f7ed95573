// Stand-in for the AdMob SDK (outside code that cannot be had here): the interstitial ad; a load answers no fill unless a test sets MobileAds.fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static final int NO_FILL = 3;

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * With fill set the ad becomes loaded without a callback, since the listener has no loaded
     * callback here.
     */
    public void loadAd(AdRequest request) {
        Handler main = new Handler(Looper.getMainLooper());
        if (MobileAds.fill) {
            main.post(() -> loaded = true);
        } else {
            main.post(() -> adListener.onAdFailedToLoad(NO_FILL));
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, which is closed at once.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdClosed());
    }
}
