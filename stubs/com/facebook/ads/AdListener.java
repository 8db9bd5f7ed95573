// Stand-in for the Facebook Audience Network SDK (outside code that cannot be had here): what every ad's listener hears.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
