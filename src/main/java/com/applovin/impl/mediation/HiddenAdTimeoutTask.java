/*
 * A Runnable that, when run, logs a timeout and hands its captured ad to the timeout manager's
 * listener.
 */
package com.applovin.impl.mediation;

final class HiddenAdTimeoutTask
    implements Runnable
{

    final HiddenAdTimeoutManager timeoutManager;
    final com.applovin.impl.mediation.ads.MediatedAd ad;

    HiddenAdTimeoutTask(HiddenAdTimeoutManager hiddenAdTimeoutManager, com.applovin.impl.mediation.ads.MediatedAd mediatedAd)
    {
        timeoutManager = hiddenAdTimeoutManager;
        ad = mediatedAd;
    }

    @Override
    public final void run()
    {
        timeoutManager.logger.log("AdHiddenCallbackTimeoutManager", "Timing out...");
        // The ad is the one passed at construction.
        timeoutManager.listener.onTimeout(ad);
    }
}
