/*
 * Negative button of the quit confirmation; it dismisses the dialog and leaves the activity
 * running.
 */
package com.segment.perigon.entry;

import android.content.DialogInterface;

final class QuitCancelClickListener implements DialogInterface.OnClickListener
{
	final Entry entry;

	QuitCancelClickListener(Entry arg0) {
		entry = arg0;
	}

    public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
    }
}
