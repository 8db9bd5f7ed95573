/*
 * Load callback for the AppLovin adapter: success needs no action because readiness is polled from
 * the SDK, and failure preloads again.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

final class AppLovinLoadListener
        implements AppLovinAdLoadListener {
    final AppLovinInterstitialAdapter owner;

    AppLovinLoadListener(AppLovinInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void adReceived(AppLovinAd ad) {
    }

    @Override
    public final void failedToReceiveAd(int errorCode) {
        // incentivizedAd is null after onDestroy, which ends the retry chain.
        if (owner.incentivizedAd != null) {
            owner.incentivizedAd.preload(owner.loadListener);
        }
    }
}
