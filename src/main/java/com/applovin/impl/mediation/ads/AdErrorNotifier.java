/*
 * Runnable that keeps a fullscreen ad state, a message and an error code, and when run passes that
 * state's owning ad listener together with the message and code to Sydf2s6.Hnfz.
 */
package com.applovin.impl.mediation.ads;

final class AdErrorNotifier
        implements Runnable {
    final MaxFullscreenAdImpl.xKi3rftB3l state;
    final String message;
    final int errorCode;

    AdErrorNotifier(final MaxFullscreenAdImpl.xKi3rftB3l fullscreenAdState, final String message, final int errorCode) {
        state = fullscreenAdState;
        this.message = message;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        com.applovin.impl.sdk.utils.Sydf2s6.Hnfz(state.this$0.adListener, message, errorCode);
    }
}
