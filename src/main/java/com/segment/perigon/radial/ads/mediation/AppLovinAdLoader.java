/*
 * Load callback for AppLovinNetwork: a received ad is stored for isLoaded to show, and a failure
 * requests another ad at once, with no delay between attempts.
 */
package com.segment.perigon.radial.ads.mediation;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

final class AppLovinAdLoader implements AppLovinAdLoadListener {
	final AppLovinNetwork owner;

	AppLovinAdLoader(AppLovinNetwork network) {
		owner = network;
	}

	@Override
	public final void adReceived(AppLovinAd ad) {
		owner.ad = ad;
	}

	@Override
	public final void failedToReceiveAd(int errorCode) {
		owner.requestNextAd();
	}
}
