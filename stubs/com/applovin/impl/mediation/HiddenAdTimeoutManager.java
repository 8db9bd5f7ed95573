/*
 * Stand-in for the AppLovin SDK's timer that stops waiting for an ad's "hidden" callback, written for this project:
 * its logger and the listener that HiddenAdTimeoutTask tells onTimeout(ad).
 */
package com.applovin.impl.mediation;

import com.applovin.impl.mediation.ads.MediatedAd;
import com.applovin.impl.sdk.Logger;

public class HiddenAdTimeoutManager {
    public interface Listener {
        void onTimeout(MediatedAd ad);
    }

    final Logger logger;
    final Listener listener;

    public HiddenAdTimeoutManager(Logger logger, Listener listener) {
        this.logger = logger;
        this.listener = listener;
    }
}
