/*
 * Playback callback for the AppLovin adapter; it forwards start and end to the host listener.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

final class AppLovinPlaybackListener
        implements AppLovinAdVideoPlaybackListener {
    final AppLovinInterstitialAdapter owner;

    AppLovinPlaybackListener(AppLovinInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void videoPlaybackBegan(AppLovinAd appLovinAd) {
        if (owner.listener != null) owner.listener.onAdStarted();
        // Preloading at playback start queues the next ad while the current one plays.
        owner.incentivizedAd.preload(owner.loadListener);
    }

    @Override
    public final void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
        // Every ended playback counts as success; the two extra arguments are not consulted.
        if (owner.listener != null) owner.listener.onAdFinished(true);
    }
}
