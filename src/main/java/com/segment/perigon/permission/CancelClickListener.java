/*
 * Dismisses the permission rationale dialog by cancelling it when its negative button is pressed.
 */
package com.segment.perigon.permission;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final PermissionHelper helper;
	
	CancelClickListener(PermissionHelper caller) {
		helper = caller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
