/*
 * Stand-in for an AppLovin SDK helper (under the name the project's files call), written for this project: Hnfz
 * hands an ad event to a MaxAdListener, an error with its message and code or an ad shown. A null listener gets
 * nothing.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class Sydf2s6 {
    public static void Hnfz(MaxAdListener listener, String message, int errorCode) {
        if (listener != null) {
            listener.onAdError(message, errorCode);
        }
    }

    public static void Hnfz(MaxAdListener listener, MaxAd ad) {
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }
}
