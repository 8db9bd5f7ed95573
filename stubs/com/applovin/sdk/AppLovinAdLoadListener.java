// Stand-in for the AppLovin SDK (outside code that cannot be had here): told whether a load brought an ad.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
