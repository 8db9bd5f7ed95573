// Stand-in for the AppLovin SDK (outside code that cannot be had here): a loaded ad, which carries nothing here.
package com.applovin.sdk;

public interface AppLovinAd {
}
