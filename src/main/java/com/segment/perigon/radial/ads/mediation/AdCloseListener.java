/*
 * Interstitial listener for AdMobNetwork: after an interstitial closes it loads a new one for the
 * next isLoaded call, and after a failed load it schedules the owner's retryTask 15 seconds later.
 */
package com.segment.perigon.radial.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class AdCloseListener extends AdListener {
	final AdMobNetwork owner;

	AdCloseListener(AdMobNetwork network) {
		owner = network;
	}

	@Override
	public final void onAdClosed() {
		try {
			owner.interstitialAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onAdFailedToLoad(int adError) {
		// The handler is null after destroy, so no retry is scheduled then.
		if (owner.handler != null) {
			owner.handler.postDelayed(owner.retryTask, 15000);
		}
	}
}
