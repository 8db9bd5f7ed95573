/*
 * Stand-in for the AppLovin SDK's full-screen ad, written for this project, with the members the notifiers read
 * (names as they call them): the ad's listener, the ad it shows (X3()), and the nested state xKi3rftB3l whose
 * this$0 is the full-screen ad.
 */
package com.applovin.impl.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxFullscreenAdImpl {
    MaxAdListener adListener;
    MaxAd ad;

    MaxAd X3() {
        return ad;
    }

    static class xKi3rftB3l {
        final MaxFullscreenAdImpl this$0;

        xKi3rftB3l(MaxFullscreenAdImpl ad) {
            this$0 = ad;
        }
    }
}
