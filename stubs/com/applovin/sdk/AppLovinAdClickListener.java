// Stand-in for the AppLovin SDK (outside code that cannot be had here): told when an ad is clicked, which never happens here.
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
