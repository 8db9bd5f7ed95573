// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): the ad a listener is told about; loads answer no fill unless a test sets Ad.fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    /**
     * Set only by tests: when true, loads succeed and a loaded ad plays through when shown.
     */
    public static boolean fill = false;

    /**
     * Cleared by destroy, after which pending callbacks are dropped.
     */
    AdListener listener;
    private boolean loaded;

    /**
     * Answers on the main looper: loaded with fill, else an error.
     */
    final void load() {
        post(() -> {
            if (fill) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, once: its callbacks reach the listener on the main looper.
     */
    final void show(Runnable callbacks) {
        if (loaded) {
            loaded = false;
            post(callbacks);
        }
    }

    private void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                callbacks.run();
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
