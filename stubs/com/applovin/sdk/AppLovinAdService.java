// Stand-in for the AppLovin SDK (outside code that cannot be had here): loads ads, answering no fill unless a test sets AppLovinSdk.fill.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (AppLovinSdk.fill) {
            main.post(() -> listener.adReceived(new AppLovinAd() {
            }));
        } else {
            // A no-fill answer comes after a server round trip; the callers load again at once.
            main.postDelayed(() -> listener.failedToReceiveAd(NO_FILL), AppLovinSdk.ROUND_TRIP_MILLIS);
        }
    }
}
