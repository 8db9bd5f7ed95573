/*
 * Runnable that, when run, passes the owning fullscreen ad's listener and the result of that ad's
 * X3() to Sydf2s6.Hnfz.
 */
package com.applovin.impl.mediation.ads;

final class AdShownNotifier
        implements Runnable {
    final MaxFullscreenAdImpl.xKi3rftB3l state;

    AdShownNotifier(final MaxFullscreenAdImpl.xKi3rftB3l fullscreenAdState) {
        state = fullscreenAdState;
    }

    @Override
    public final void run() {
        com.applovin.impl.sdk.utils.Sydf2s6.Hnfz(state.this$0.adListener, state.this$0.X3());
    }
}
