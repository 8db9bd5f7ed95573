/*
 * Runnable that rebuilds and reloads the Facebook rewarded ad; the adapter posts it 15 seconds
 * after a load error.
 */
package com.segment.perigon.radial.billing.mediation.networks;

final class FacebookRetryTask implements Runnable {
    final FacebookRewardedAdapter owner;

    FacebookRetryTask(FacebookRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.loadAd();
    }
}
