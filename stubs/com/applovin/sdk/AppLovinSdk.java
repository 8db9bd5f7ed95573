// Stand-in for the AppLovin SDK (outside code that cannot be had here): loads answer no fill unless a test sets AppLovinSdk.fill.
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    /**
     * Set only by tests: when true, loads bring an ad and a loaded ad plays through when shown.
     */
    public static boolean fill = false;

    private static final long ROUND_TRIP_MILLIS = 1000;

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
    }

    private Context context;

    public static AppLovinSdk getInstance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService(context);
    }

    /**
     * Answers a load on the main looper: at once with an ad, or with no fill after a server round
     * trip (the callers load again at once). Nothing is answered to an activity that has ended.
     */
    public static void answer(Context context, Runnable loaded, Runnable noFill) {
        Runnable answer = fill ? loaded : noFill;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                answer.run();
            }
        }, fill ? 0 : ROUND_TRIP_MILLIS);
    }
}
