// Stand-in for the AppLovin SDK (outside code that cannot be had here): loads ads, answering no fill unless a test sets AppLovinSdk.fill.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinAdService {
    private static final int NO_FILL = 204;

    private final Context context;

    AppLovinAdService(Context context) {
        this.context = context;
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        AppLovinSdk.answer(context, () -> listener.adReceived(new AppLovinAd() {
        }), () -> listener.failedToReceiveAd(NO_FILL));
    }
}
