/*
 * Stand-in for the AppLovin SDK's public ad listener, written for this project: the two events that the notifiers
 * in com/applovin/impl/mediation/ads hand on through Sydf2s6, an ad shown and an error with its message and code.
 */
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdShown(MaxAd ad);

    void onAdError(String message, int errorCode);
}
