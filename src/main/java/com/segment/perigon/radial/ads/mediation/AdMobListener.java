/*
 * Banner listener for AdMobNetwork that ignores load failures, so a failed banner is not requested
 * again.
 */
package com.segment.perigon.radial.ads.mediation;

import com.google.android.gms.ads.AdListener;

final class AdMobListener extends AdListener {
	final AdMobNetwork owner;

	AdMobListener(AdMobNetwork network) {
		owner = network;
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
	}
}
