/*
 * Positive button of the quit confirmation; it dismisses the dialog, then runs Game's own quit
 * through superQuit.
 */
package com.segment.perigon.entry;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener
{
	final Entry entry;

	QuitClickListener(Entry arg0) {
		entry = arg0;
	}

    public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		entry.superQuit();
    }
}
