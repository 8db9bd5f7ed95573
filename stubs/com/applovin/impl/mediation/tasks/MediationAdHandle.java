/*
 * Stand-in for the AppLovin SDK's handle on one mediated ad, written for this project: performLoad loads it with one
 * network's settings and answers the callback. Nothing reaches a network, so every load answers no fill.
 */
package com.applovin.impl.mediation.tasks;

import com.applovin.impl.mediation.ads.AdNetworkConfig;

public class MediationAdHandle {
    static void performLoad(MediationAdHandle handle, AdNetworkConfig config, AdLoadCallback callback) {
        callback.onLoadFailed("no fill");
    }
}
