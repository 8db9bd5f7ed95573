/*
 * Stand-in for the AppLovin SDK's timer that stops waiting for an ad's "hidden" callback, written for this project:
 * its logger and the listener that HiddenAdTimeoutTask tells onTimeout(ad); startTimeout schedules that task on the
 * main looper.
 */
package com.applovin.impl.mediation;

import android.os.Handler;
import android.os.Looper;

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

    public void startTimeout(MediatedAd ad, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(new HiddenAdTimeoutTask(this, ad), millis);
    }
}
