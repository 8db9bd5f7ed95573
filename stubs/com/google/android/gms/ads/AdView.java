// Stand-in for the AdMob SDK (outside code that cannot be had here): a banner view that shows nothing; a load answers no fill unless a test sets MobileAds.fill.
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

    /**
     * With fill set nothing is reported, since the listener has no loaded callback here.
     */
    public void loadAd(AdRequest request) {
        if (!MobileAds.fill) {
            new Handler(Looper.getMainLooper()).post(() -> adListener.onAdFailedToLoad(NO_FILL));
        }
    }
}
