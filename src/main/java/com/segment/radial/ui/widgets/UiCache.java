package com.segment.radial.ui.widgets;

/**
 * Widgets kept between screens. This build's UI keeps none of its own at this level: its forms
 * and pictures are held and released by the engine's UI manager and TagCache.
 */
public final class UiCache {
    private UiCache() {
    }

    public static void releaseAll() {
    }
}
