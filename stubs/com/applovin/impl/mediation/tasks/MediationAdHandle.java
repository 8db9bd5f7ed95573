/*
 * Stand-in for the AppLovin SDK's handle on one mediated ad, written for this project: loadAd runs an AdLoadTask per
 * network on its own thread and waits for them all, at most LOAD_TIMEOUT_MILLIS; what they report is the load's
 * failure to the listener. performLoad loads the ad with one network's settings and answers the callback. Nothing
 * reaches a network, so every load answers no fill.
 */
package com.applovin.impl.mediation.tasks;

import com.applovin.impl.mediation.ErrorReportingAdListener;
import com.applovin.impl.mediation.ads.AdNetworkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediationAdHandle {
    private static final long LOAD_TIMEOUT_MILLIS = 10000;

    static void performLoad(MediationAdHandle handle, AdNetworkConfig config, AdLoadCallback callback) {
        callback.onLoadFailed("no fill");
    }

    public void loadAd(List<AdNetworkConfig> networks, ErrorReportingAdListener listener) throws InterruptedException {
        AtomicBoolean completed = new AtomicBoolean();
        List<String> results = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(networks.size());
        for (AdNetworkConfig network : networks) {
            new Thread(new AdLoadTask(this, network, completed, results, latch)).start();
        }
        latch.await(LOAD_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        synchronized (results) {
            completed.set(true);
            listener.reportError(204, results.size() + " of " + networks.size() + " networks: " + results);
        }
    }
}
