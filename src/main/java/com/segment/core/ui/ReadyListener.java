package com.segment.core.ui;

/**
 * Told once the display is ready.
 */
public interface ReadyListener {
    void onReady();
}
