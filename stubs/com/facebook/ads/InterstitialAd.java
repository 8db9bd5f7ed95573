// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the interstitial ad; a load answers no fill unless a test sets Ad.fill.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public final class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        load();
    }

    /**
     * Shows a loaded ad: displayed, impression, dismissed.
     */
    public void show() {
        show(() -> {
            InterstitialAdListener shownTo = (InterstitialAdListener) listener;
            shownTo.onInterstitialDisplayed(this);
            shownTo.onLoggingImpression(this);
            shownTo.onInterstitialDismissed(this);
        });
    }
}
