/*
 * Runnable posted to the UI thread by the AdMob adapter's show; it displays the loaded ad through
 * the adapter's field.
 */
package com.segment.perigon.radial.billing.mediation.networks;

final class AdMobShowTask implements Runnable {
    final AdMobRewardedAdapter owner;

    AdMobShowTask(AdMobRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.rewardedVideoAd.show();
    }
}
