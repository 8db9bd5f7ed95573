/*
 * Finishes the Similar activity when its close button is tapped.
 */
package com.segment.perigon.radial.ads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final Similar activity;
    CloseClickListener(Similar activity) { this.activity = activity; }
    public final void onClick(View v) { activity.finish(); }
}
