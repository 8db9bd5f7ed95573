package com.segment.engine.util;

/**
 * The application key. Characters 8 to 23 name the string-table asset that AssetLoader reads at
 * start.
 */
public final class AppKey {
    public static String value = "com.leg.sinetables000001";

    private AppKey() {
    }
}
