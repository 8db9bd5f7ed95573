/*
 * Runnable that reads an interval from the load context's nested objects and passes it to
 * MaxAdViewImpl.access$5000 on every run.
 */
package com.applovin.impl.mediation.ads;

final class AdRefreshTask
        implements Runnable {
    final BYgTJXey9 loadContext;

    AdRefreshTask(final BYgTJXey9 loadContext) {
        this.loadContext = loadContext;
    }

    @Override
    public final void run() {
        final long interval = loadContext.X3.X3.QJ3D.Hnfz(loadContext.X3.Hnfz);

        // The interval is handed back together with the Hnfz object only when I5xN() returns
        // false.
        if (!loadContext.X3.Hnfz.I5xN()) {
            loadContext.X3.X3.Hnfz(loadContext.X3.Hnfz, interval);
        }

        MaxAdViewImpl.access$5000(loadContext.X3.X3, interval);
    }
}
