/*
 * Negative button of the showMessage dialog; it dismisses the dialog, then reports 1 to the
 * caller's callback if one was given.
 */
package com.segment.perigon.entry;

import android.content.DialogInterface;

final class ResultDismissListener implements DialogInterface.OnClickListener
{
	final Entry owner;
	final Entry.DialogInfo info;

	ResultDismissListener(Entry arg0, Entry.DialogInfo arg1) {
		owner = arg0;
		info = arg1;
	}

    public final void onClick(DialogInterface dialog, int id)
    {
    	dialog.dismiss();
    	if(info.callback != null)
			info.callback.onResult(1);
    }
}
