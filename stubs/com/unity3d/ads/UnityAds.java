// Stand-in for the Unity Ads SDK (outside code that cannot be had here): no ad ever becomes ready unless a test sets UnityAds.fill.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Initializing is what loads: without fill nothing is reported and no placement becomes ready;
 * with fill every placement becomes ready shortly after, without onUnityAdsReady, since no
 * placement id is known then.
 */
public final class UnityAds {
    /**
     * Set only by tests: when true, initializing makes an ad ready, and it plays through when shown.
     */
    public static boolean fill = false;

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static boolean ready;

    public enum FinishState {
        COMPLETED,
        SKIPPED
    }

    /**
     * Never reported here; the type is only part of the listener's signature.
     */
    public enum UnityAdsError {
    }

    private UnityAds() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        initialized = true;
        if (fill) {
            new Handler(Looper.getMainLooper()).post(() -> ready = true);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return ready;
    }

    /**
     * Plays a ready ad to the end: started, then finished as completed.
     */
    public static void show(Activity activity, String placementId) {
        if (!ready) {
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
