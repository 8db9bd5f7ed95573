// Stand-in for the Play services connection result (outside code that cannot be had here): it never carries a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    /**
     * hasResolution: always false, since the stand-in has no resolution to offer.
     */
    public boolean Hnfz() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }
}
