/*
 * Runs one adapter operation with a log line before and after it; any Throwable it raises is
 * caught and logged, and the owning adapter wrapper is disabled rather than the error propagating
 * to whoever runs this Runnable.
 */
package com.applovin.impl.mediation;

final class AdapterOperationRunnable
    implements Runnable
{

    final MediationAdapterWrapper adapterWrapper;
    final String operationName;
    final Runnable operation;

    AdapterOperationRunnable(MediationAdapterWrapper adapterWrapper1, String s, Runnable runnable)
    {
        adapterWrapper = adapterWrapper1;
        operationName = s;
        operation = runnable;
    }

    @Override
    public final void run()
    {
        try
        {
            adapterWrapper.logger.log("MediationAdapterWrapper", (new StringBuilder()).append(adapterWrapper.adapterName).append(": running ").append(operationName).append("...").toString());
            // The finished message is logged only if this call returns normally.
            operation.run();
            adapterWrapper.logger.log("MediationAdapterWrapper", (new StringBuilder()).append(adapterWrapper.adapterName).append(": finished ").append(operationName).toString());
        }
        catch(Throwable th)
        {
            adapterWrapper.logger.log("MediationAdapterWrapper", (new StringBuilder()).append("Unable to run adapter operation ").append(operationName).append(", marking ").append(adapterWrapper.adapterName).append(" as disabled").toString(), th);
            // The disable reason is "fail_" plus the operation name, so an operation named
            // "initialize" gives "fail_initialize".
            adapterWrapper.disable((new StringBuilder()).append("fail_").append(operationName).toString());
        }
    }

}
