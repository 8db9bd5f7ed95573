/*
 * Stand-in for the AppLovin SDK's logger, written for this project: tagged lines to android.util.Log, a line with a
 * Throwable as an error.
 */
package com.applovin.impl.sdk;

import android.util.Log;

public class Logger {
    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void log(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
