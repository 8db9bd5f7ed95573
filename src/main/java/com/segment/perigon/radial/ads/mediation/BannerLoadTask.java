/*
 * Retry runnable that AdCloseListener posts after a failed load; it requests a new AdMob
 * interstitial, not a banner, and logs any exception.
 */
package com.segment.perigon.radial.ads.mediation;

import com.google.android.gms.ads.AdRequest;

final class BannerLoadTask implements Runnable {
	final AdMobNetwork owner;

	BannerLoadTask(AdMobNetwork network) {
		owner = network;
	}

	@Override
	public final void run() {
		try {
			owner.interstitialAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
