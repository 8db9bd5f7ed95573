/*
 * Runnable that FacebookInterstitialListener posts after an error; it reloads the owner's
 * interstitial.
 */
package com.segment.perigon.radial.ads.mediation;

final class InterstitialRetryTask implements Runnable {
	final InterstitialAdNetwork owner;

	InterstitialRetryTask(InterstitialAdNetwork network) {
		owner = network;
	}

	@Override
	public final void run() {
		owner.loadAd();
	}
}
