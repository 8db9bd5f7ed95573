// Stand-in for the AppLovin SDK (outside code that cannot be had here): loads answer no fill unless a test sets AppLovinSdk.fill.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    /**
     * Set only by tests: when true, loads bring an ad and a loaded ad plays through when shown.
     */
    public static boolean fill = false;

    public static final long ROUND_TRIP_MILLIS = 1000;

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
