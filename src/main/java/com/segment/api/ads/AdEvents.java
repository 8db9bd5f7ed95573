package com.segment.api.ads;

/**
 * Holder of the ad event callback.
 */
public final class AdEvents {
    private AdEvents() {
    }

    /**
     * An ad event: its type and its data.
     */
    public interface AdEventListener {
        void onResult(int type, String data);
    }
}
