/*
 * Listener for InterstitialAdNetwork's Audience Network interstitial: an error schedules the
 * owner's retryTask 15 seconds later, and a dismissal loads a replacement at once.
 */
package com.segment.perigon.radial.ads.mediation;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookInterstitialListener implements InterstitialAdListener {
	final InterstitialAdNetwork owner;

	FacebookInterstitialListener(InterstitialAdNetwork network) {
		owner = network;
	}

	@Override
	public final void onAdClicked(Ad ad) {
	}

	@Override
	public final void onAdLoaded(Ad ad) {		
	}

	@Override
	public final void onError(Ad ad, AdError error) {
		// handler exists here because initialize creates it before the first loadAd.
		owner.handler.postDelayed(owner.retryTask, 15000);
	}

	@Override
	public final void onLoggingImpression(Ad ad) {
	}

	@Override
	public final void onInterstitialDismissed(Ad ad) {
		owner.loadAd();
	}

	@Override
	public final void onInterstitialDisplayed(Ad ad) {
	}
}
