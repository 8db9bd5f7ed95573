/*
 * Stand-in for the AppLovin SDK's banner ad view, written for this project, with the members AdRefreshTask uses
 * (names as it calls them): QJ3D.Hnfz(ad) gives the refresh interval for an ad, Hnfz(ad, interval) schedules the
 * next load on the main looper and access$5000(view, interval) keeps the interval on the view. refresh(ad) is the
 * shown ad's refresh timer firing: it runs an AdRefreshTask. Nothing reaches a network: a load answers the
 * listener with no fill.
 */
package com.applovin.impl.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

public class MaxAdViewImpl {
    final RefreshTimer QJ3D = new RefreshTimer();
    private final MaxAdListener listener;
    long refreshInterval;

    public MaxAdViewImpl(MaxAdListener listener) {
        this.listener = listener;
    }

    public void refresh(MediatedAd ad) {
        new AdRefreshTask(new BYgTJXey9(new LoadListener(this, ad))).run();
    }

    void Hnfz(MediatedAd ad, long interval) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdError("no fill", 204), interval);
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
