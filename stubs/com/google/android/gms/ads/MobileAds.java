// Stand-in for the AdMob SDK (outside code that cannot be had here): loads answer no fill unless a test sets MobileAds.fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    /**
     * Set only by tests: when true, loads succeed and a loaded ad plays through when shown.
     */
    public static boolean fill = false;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
