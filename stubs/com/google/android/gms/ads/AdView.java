// Stand-in for the AdMob SDK (outside code that cannot be had here): a banner view that shows nothing; a load answers no fill unless a test sets MobileAds.fill, and then the banner is a plain strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private static final int NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The banner is given up: a load still on its way reports nothing. */
    public void destroy() {
        adListener = null;
    }

    /**
     * With fill set the banner shows its ad, a 50 dp strip, and nothing is reported, since the
     * listener has no loaded callback here.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.fill) {
                setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
                setBackgroundColor(0xFF2E7D32);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(NO_FILL);
            }
        });
    }
}
