/*
 * Init callback for the Vungle adapter: success requests the placement's ad, an init error is only
 * printed and not retried, and auto-cache notices are ignored.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

final class VungleInitCallback implements InitCallback {
    final VungleAdapter owner;

    VungleInitCallback(VungleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        Vungle.loadAd(owner.placementId, owner.loadCallback);
    }

    @Override
    public final void onError(Throwable throwable) {
        System.out.println(throwable.getLocalizedMessage());
    }

    @Override
    public final void onAutoCacheAdAvailable(String s) {
    }
}
