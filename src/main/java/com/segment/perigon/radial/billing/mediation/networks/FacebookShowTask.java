/*
 * Runnable posted to the UI thread by the Facebook adapter's show; it shows whichever ad object
 * the adapter holds at that moment.
 */
package com.segment.perigon.radial.billing.mediation.networks;

final class FacebookShowTask implements Runnable {
    final FacebookRewardedAdapter owner;

    FacebookShowTask(FacebookRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.rewardedVideoAd.show();
    }
}
