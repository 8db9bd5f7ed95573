/*
 * Opens the system's application details settings screen for this app's package when the rationale
 * dialog's positive button is pressed. There the user can grant the permissions that were denied.
 */
package com.segment.perigon.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class SettingsClickListener implements DialogInterface.OnClickListener{
	final PermissionHelper helper;
	
	SettingsClickListener(PermissionHelper caller) {
		helper = caller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", helper.activity.getPackageName(), null);
		intent.setData(uri);
		helper.activity.startActivityForResult(intent, 123);
	}
}
