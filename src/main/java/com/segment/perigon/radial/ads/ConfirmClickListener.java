/*
 * Handles the confirm button of every AdPanel dialog: it dismisses the dialog, tracks an event,
 * then hands over to entry.superQuit(), so the event is recorded before that call.
 */
package com.segment.perigon.radial.ads;

import android.content.DialogInterface;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Tracker;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AdPanel ad;
    ConfirmClickListener(AdPanel ad) { this.ad = ad; }
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ad.entry.track(Multiplicator.lines[30], Tracker.EMPTY_ARGS);
        ad.entry.superQuit();
    }
}
