/*
 * Tries to resolve a failed Play services connection. It starts the resolution activity when the
 * result offers one; otherwise it shows a plain message dialog. It returns true only if the
 * resolution activity was started.
 */
package com.segment.perigon.radial.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class PlayServicesErrorDialog {

    public static boolean resolveError(Activity a, GoogleApiClient client, ConnectionResult result, int requestCode, String message) {
        boolean dialogSent = false;
        // Nothing is done on API level P, and false is returned.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            if (result.Hnfz()) {
                try {
                    result.startResolutionForResult(a, requestCode);
                    dialogSent = true;
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent can't be sent, the client simply retries connecting
                    // and false is returned.
                    client.connect();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(a);
                builder.setMessage(message).setNeutralButton(android.R.string.ok, null)
                        .create()
                        .show();
            }
        }
        return dialogSent;
    }

}
