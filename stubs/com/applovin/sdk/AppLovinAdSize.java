// Stand-in for the AppLovin SDK (outside code that cannot be had here): ad sizes, of which only the interstitial is used.
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
