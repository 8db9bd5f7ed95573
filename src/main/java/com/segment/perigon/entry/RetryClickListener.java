/*
 * The retry dialog's only button; it dismisses the dialog, then runs Game's own retry through
 * superRetry.
 */
package com.segment.perigon.entry;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener
{
	final Entry entry;

	RetryClickListener(Entry arg0) {
		entry = arg0;
	}

    public final void onClick(DialogInterface dialog, int id)
    {
		dialog.dismiss();
		entry.superRetry();
    }
}
