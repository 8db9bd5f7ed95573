// Stand-in for the AdMob SDK (outside code that cannot be had here): the banner and interstitial listener, every callback empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
