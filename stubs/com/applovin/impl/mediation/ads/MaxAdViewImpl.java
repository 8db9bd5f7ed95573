/*
 * Stand-in for the AppLovin SDK's banner ad view, written for this project, with the members AdRefreshTask uses
 * (names as it calls them): QJ3D.Hnfz(ad) gives the refresh interval for an ad, Hnfz(ad, interval) schedules the
 * next refresh and access$5000(view, interval) keeps the interval on the view. Nothing is loaded: a scheduled
 * refresh is only kept.
 */
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
    final RefreshTimer QJ3D = new RefreshTimer();
    MediatedAd nextRefreshAd;
    long nextRefreshMillis;
    long refreshInterval;

    void Hnfz(MediatedAd ad, long interval) {
        nextRefreshAd = ad;
        nextRefreshMillis = interval;
    }

    static void access$5000(MaxAdViewImpl view, long interval) {
        view.refreshInterval = interval;
    }

    /** The refresh interval, the same for every ad. */
    static class RefreshTimer {
        long intervalMillis = 30000;

        long Hnfz(MediatedAd ad) {
            return intervalMillis;
        }
    }

    /** What a load of the view runs for: the view (X3) and the ad it loaded (Hnfz). */
    static class LoadListener {
        final MaxAdViewImpl X3;
        final MediatedAd Hnfz;

        LoadListener(MaxAdViewImpl view, MediatedAd ad) {
            X3 = view;
            Hnfz = ad;
        }
    }
}
