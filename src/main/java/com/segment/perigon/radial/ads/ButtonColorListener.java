/*
 * Colors the neutral button of AdPanel's image dialog red once the dialog is shown, which is when
 * its buttons exist.
 */
package com.segment.perigon.radial.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

final class ButtonColorListener implements DialogInterface.OnShowListener {
    final AdPanel ad;
    ButtonColorListener(AdPanel ad) { this.ad = ad; }
    public final void onShow(DialogInterface dlg) {
        AlertDialog dialog = (AlertDialog) dlg;
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.RED);
    }
}
