/*
 * Video listener for AppLovinNetwork's dialog; when playback ends, fully watched or not, it
 * requests the next ad, which also clears any ad already received.
 */
package com.segment.perigon.radial.ads.mediation;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

final class AppLovinVideoListener implements AppLovinAdVideoPlaybackListener {
	final AppLovinNetwork owner;

	AppLovinVideoListener(AppLovinNetwork network) {
		owner = network;
	}

	@Override
	public final void videoPlaybackBegan(AppLovinAd ad) {
	}

	@Override
	public final void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
		owner.requestNextAd();
	}
}
