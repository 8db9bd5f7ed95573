/*
 * Starts an ad load for one network config through MediationAdHandle.performLoad, passing an
 * AdLoadCallback built around this task so the callback can reach the shared flag, list and latch.
 */
package com.applovin.impl.mediation.tasks;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

final class AdLoadTask
    implements Runnable
{

    AdLoadTask(MediationAdHandle mediationAdHandle, com.applovin.impl.mediation.ads.AdNetworkConfig adNetworkConfig, AtomicBoolean atomicboolean, List list, CountDownLatch countdownlatch)
    {
        adHandle = mediationAdHandle;
        listener = adNetworkConfig;
        completed = atomicboolean;
        results = list;
        loadLatch = countdownlatch;
    }

    @Override
    public final void run()
    {
        MediationAdHandle.performLoad(adHandle, listener, new AdLoadCallback(this));
    }

    final MediationAdHandle adHandle;
    /**
     * Despite its name, this field holds the network config that performLoad loads from.
     */
    final com.applovin.impl.mediation.ads.AdNetworkConfig listener;
    /**
     * This flag, the results list and the latch come from the caller, so the callback reaches the
     * caller's own objects through this task.
     */
    final AtomicBoolean completed;
    final List results;
    final CountDownLatch loadLatch;
}
