/*
 * Stand-in for the AppLovin SDK's mediated ad, written for this project: an ad a network's adapter loaded. I5xN()
 * (the name AdRefreshTask calls) is the flag that keeps AdRefreshTask from scheduling the next refresh; the
 * stand-in's ad never sets it.
 */
package com.applovin.impl.mediation.ads;

public class MediatedAd {
    public boolean I5xN() {
        return false;
    }
}
