/*
 * Click handler that dismisses its dialog, then passes result 0 to the dialog item's callback if
 * one is set.
 */
package com.segment.perigon.entry;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final Entry owner;
	final Entry.DialogInfo dialogItem;

	DismissClickListener(Entry owner, Entry.DialogInfo item) {
		this.owner = owner;
		dialogItem = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (dialogItem.callback != null)
			dialogItem.callback.onResult(0);
	}

}
