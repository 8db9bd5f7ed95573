/*
 * Receives ad start and finish events from the adapters; finish carries each adapter's own success
 * verdict.
 */
package com.segment.perigon.radial.billing.mediation;

public interface RewardedAdListener {
    void onAdStarted();

    void onAdFinished(boolean success);

}
