/*
 * Stand-in for the AppLovin SDK's full-screen ad, written for this project, with the members the notifiers read
 * (names as they call them): the ad's listener, the ad it shows (X3()), and the nested state xKi3rftB3l whose
 * this$0 is the full-screen ad. showAd tells the listener on the main looper: the ad shown (AdShownNotifier), or,
 * with no ad loaded, the failure (AdErrorNotifier).
 */
package com.applovin.impl.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxFullscreenAdImpl {
    MaxAdListener adListener;
    MaxAd ad;

    public MaxFullscreenAdImpl(MaxAdListener listener) {
        adListener = listener;
    }

    MaxAd X3() {
        return ad;
    }

    public void showAd(MaxAd loaded) {
        ad = loaded;
        xKi3rftB3l state = new xKi3rftB3l(this);
        new Handler(Looper.getMainLooper()).post(loaded != null ? new AdShownNotifier(state)
                : new AdErrorNotifier(state, "no ad loaded", -1));
    }

    static class xKi3rftB3l {
        final MaxFullscreenAdImpl this$0;

        xKi3rftB3l(MaxFullscreenAdImpl ad) {
            this$0 = ad;
        }
    }
}
