/*
 * Handles the website button of AdPanel's dialogs: it dismisses the dialog, opens the fixed
 * website through openWebsite, tracks an event and asks the runtime for a garbage collection.
 */
package com.segment.perigon.radial.ads;

import android.content.DialogInterface;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Tracker;

final class SkipClickListener implements DialogInterface.OnClickListener {
    final AdPanel ad;
    SkipClickListener(AdPanel ad) { this.ad = ad; }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ad.openWebsite();
        ad.entry.track(Multiplicator.lines[32], Tracker.EMPTY_ARGS);
        System.gc();
    }
}
