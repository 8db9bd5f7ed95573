/*
 * Stand-in for the AppLovin SDK's wrapper around one network's adapter, written for this project: its logger and
 * adapter name, runOperation (an operation on the adapter, through an AdapterOperationRunnable), and
 * disable(reason), which marks the adapter disabled with that reason.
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

    public void runOperation(String name, Runnable operation) {
        new AdapterOperationRunnable(this, name, operation).run();
    }

    void disable(String reason) {
        disabledReason = reason;
    }

    public String getDisabledReason() {
        return disabledReason;
    }
}
