/*
 * Stand-in for the AppLovin SDK's wrapper around one network's adapter, written for this project: its logger and
 * adapter name, and disable(reason), which marks the adapter disabled with that reason.
 */
package com.applovin.impl.mediation;

import com.applovin.impl.sdk.Logger;

public class MediationAdapterWrapper {
    final Logger logger;
    final String adapterName;
    String disabledReason;

    public MediationAdapterWrapper(Logger logger, String adapterName) {
        this.logger = logger;
        this.adapterName = adapterName;
    }

    void disable(String reason) {
        disabledReason = reason;
    }
}
