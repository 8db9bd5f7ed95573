package com.segment.radial.ui.widgets;

/**
 * Texts the UI shows when a control has none of its own.
 */
public final class UiStrings {
    public static String defaultText = "";

    private UiStrings() {
    }
}
