/*
 * Calls Similar.updateOrientation whenever the watched setting changes; Similar registers it for
 * the auto-rotate setting, and onChange runs on the Handler passed in.
 */
package com.segment.perigon.radial.ads;

import android.database.ContentObserver;
import android.os.Handler;

final class RotationObserver extends ContentObserver {
    final Similar activity;
    RotationObserver(Similar activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }
    public final void onChange(boolean selfChange) {
        activity.updateOrientation();
    }
}
