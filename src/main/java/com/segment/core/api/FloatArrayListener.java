package com.segment.core.api;

/**
 * Receives sensor values: the mode they were configured with, then the values.
 */
public interface FloatArrayListener {
    void onValues(int mode, float[] values);
}
