package com.segment.perigon.radial.billing.mediation;

/**
 * Callbacks from whichever network adapter is playing an ad.
 */
public interface AdListener2 {
    void onAdStarted();

    void onAdFinished(boolean success);

}
