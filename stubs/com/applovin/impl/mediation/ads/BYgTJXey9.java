/*
 * Stand-in for an AppLovin SDK class (under the name AdRefreshTask calls), written for this project: the context of
 * one ad view load, whose X3 is the load's MaxAdViewImpl.LoadListener.
 */
package com.applovin.impl.mediation.ads;

final class BYgTJXey9 {
    final MaxAdViewImpl.LoadListener X3;

    BYgTJXey9(MaxAdViewImpl.LoadListener listener) {
        X3 = listener;
    }
}
