/*
 * Checks a set of runtime permissions, asks the system for the missing ones, and reports success
 * through the callback. requestPermissions either calls back at once with id 0 or starts a system
 * request with request code 0. The activity must then pass the system's answer to
 * handleRequestPermissionsResult. When any permission comes back denied, the callback is not
 * called. Instead a dialog lists the denied names and offers to open the app's settings page or
 * cancel.
 */
package com.segment.perigon.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import java.util.ArrayList;

public final class PermissionHelper {
    Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity a, PermissionCallback c) {
        activity = a;
        callback = c;
    }

    /**
     * Below API 23 the array stays null, so the callback fires immediately. From 23, only
     * permissions not yet granted are requested: for example, with two of three already granted,
     * the request holds one name.
     */
    public final void requestPermissions(String[] ps) {
        String permission[] = null;
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> missing = new ArrayList<>();
            for (String p : ps) {
                if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.size() > 0) {
                permission = missing.toArray(new String[missing.size()]);
            }
        }
        if (permission == null || permission.length <= 0) {
            callback.onPermissionResult(0);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                activity.requestPermissions(permission, 0);
            }
        }
    }

    /**
     * Returns true and forwards reqcode to the callback only when no result equals
     * PERMISSION_DENIED, so an empty results array counts as all granted.
     */
    public final boolean handleRequestPermissionsResult(int reqcode, String[] permissions, int[] results) {
        boolean granted;
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_DENIED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.size() == 0) {
            callback.onPermissionResult(reqcode);
            granted = true;
        } else {
            granted = false;
            showRationaleDialog(denied);
        }
        return granted;
    }

    private void showRationaleDialog(ArrayList<String> denied) {
        Resources r = activity.getBaseContext().getResources();
        String pack = activity.getBaseContext().getPackageName();
        // Title and button labels are looked up by resource name at run time. The app must define
        // these string resources, or getString fails with a not-found exception.
        String title = r.getString(r.getIdentifier("need_permission", "string", pack));
        String ok = r.getString(r.getIdentifier("allow_permission", "string", pack));
        String cancel = r.getString(r.getIdentifier("cancel", "string", pack));
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < denied.size(); i++) {
            message.append(denied.get(i));
            if (i != denied.size() - 1) {
                message.append("\n");
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message.toString())
            .setPositiveButton(ok, new SettingsClickListener(this))
            .setNegativeButton(cancel, new CancelClickListener(this))
            .create();
        alertDialog.show();
    }
}
