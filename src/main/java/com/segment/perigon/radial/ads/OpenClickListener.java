/*
 * Handles the install button of AdPanel's text dialog, shown while an ad's image is not cached: it
 * dismisses the dialog, opens the store page for currentIndex and tracks an event.
 */
package com.segment.perigon.radial.ads;

import android.content.DialogInterface;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Tracker;

final class OpenClickListener implements DialogInterface.OnClickListener {
    final AdPanel ad;
    OpenClickListener(AdPanel ad) { this.ad = ad; }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ad.openStore();
        ad.entry.track(Multiplicator.lines[33], Tracker.EMPTY_ARGS);
    }
}
