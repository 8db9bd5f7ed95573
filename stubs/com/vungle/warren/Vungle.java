// Stand-in for the Vungle SDK (outside code that cannot be had here): loads answer no fill unless a test sets Vungle.fill.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    /**
     * Set only by tests: when true, loads succeed and a loaded ad plays through when shown.
     */
    public static boolean fill = false;

    private static final int NO_FILL = 1;
    private static final int NOT_INITIALIZED = 9;

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!initialized) {
            main.post(() -> callback.onError(placementId, new VungleException(NOT_INITIALIZED)));
        } else if (fill) {
            main.post(() -> {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            });
        } else {
            main.post(() -> callback.onError(placementId, new VungleException(NO_FILL)));
        }
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Plays a loaded ad to the end: started, then ended as completed and not clicked. The config
     * slot takes whatever is passed and is ignored; the callers pass null.
     */
    public static void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
