/*
 * Load callback for the Vungle adapter: a loaded ad needs no action because readiness is asked of
 * the SDK, and a load error may restart the adapter's init chain.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

final class VungleLoadCallback implements LoadAdCallback {
    final VungleAdapter owner;

    VungleLoadCallback(VungleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoad(String s) {
    }

    @Override
    public final void onError(String s, Throwable throwable) {
        try {
            // A throwable that is not a VungleException ends in the empty catch and is dropped, as
            // is every other error code.
            VungleException ve = (VungleException) throwable;
            // Error code 9 triggers a fresh SDK initialization.
            if (ve.getExceptionCode() == 9) {
                owner.loadAd();
            }
        } catch (ClassCastException exception) {
        }
    }
}
