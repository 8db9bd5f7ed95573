/*
 * Tapping the image in AdPanel's image dialog opens the store page of the ad that showDialog
 * picked and tracks the same event as the install button; the dialog stays open.
 */
package com.segment.perigon.radial.ads;

import android.view.View;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Tracker;

final class ImageClickListener implements View.OnClickListener {
    final AdPanel ad;
    ImageClickListener(AdPanel ad) { this.ad = ad; }
    public final void onClick(View v) {
        ad.openStore();
        ad.entry.track(Multiplicator.lines[33], Tracker.EMPTY_ARGS);
    }
}
