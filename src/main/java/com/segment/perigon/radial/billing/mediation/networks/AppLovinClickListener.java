/*
 * Accepts ad clicks and ignores them; the AppLovin adapter passes this to show so that the SDK has
 * a click listener.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

final class AppLovinClickListener implements AppLovinAdClickListener {
    final AppLovinInterstitialAdapter owner;

    AppLovinClickListener(AppLovinInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void adClicked(AppLovinAd appLovinAd) {
    }
}
