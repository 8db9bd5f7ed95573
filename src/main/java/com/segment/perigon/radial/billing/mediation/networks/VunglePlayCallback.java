/*
 * Play callback for the Vungle adapter: it forwards start and end to the host listener and queues
 * the next load.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

final class VunglePlayCallback implements PlayAdCallback {
    final VungleAdapter owner;

    VunglePlayCallback(VungleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdStart(String s) {
        if (owner.listener != null) owner.listener.onAdStarted();
    }

    @Override
    public final void onAdEnd(String s, boolean b, boolean b1) {
        // The SDK's first boolean is passed on as the success flag, and the next ad is requested
        // right after, even when no listener is set.
        if (owner.listener != null) owner.listener.onAdFinished(b);
        Vungle.loadAd(owner.placementId, owner.loadCallback);
    }

    @Override
    public final void onError(String s, Throwable throwable) {
        try {
            // A throwable that is not a VungleException, or any other code, is dropped and the
            // adapter is left as it is.
            VungleException ve = (VungleException) throwable;
            // Error code 9 triggers a fresh SDK initialization.
            if (ve.getExceptionCode() == 9) {
                owner.loadAd();
            }
        } catch (ClassCastException exception) {
        }
    }
}
