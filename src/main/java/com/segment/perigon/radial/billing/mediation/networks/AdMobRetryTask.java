/*
 * Runnable that reloads the AdMob rewarded ad; the adapter posts it after a failed load.
 */
package com.segment.perigon.radial.billing.mediation.networks;

final class AdMobRetryTask implements Runnable {
    final AdMobRewardedAdapter owner;

    AdMobRetryTask(AdMobRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadAd();
    }
}
