/*
 * Adapts the Facebook rewarded video. init reads a placement id from the properties and, only when
 * it is present and differs from Multiplicator.lines[5], creates the Handler and loads the first
 * ad. loadAd discards any existing ad object and builds a new one. That rebuild is how the adapter
 * recovers after an error, through FacebookRetryTask, and after a completed video. Readiness is
 * asked of the current ad object, and show posts FacebookShowTask to the UI thread.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.billing.mediation.RewardedAdListener;
import com.segment.perigon.radial.billing.mediation.AdNetworkAdapter;

import java.util.Properties;

public class FacebookRewardedAdapter
        extends AdNetworkAdapter
        implements RewardedVideoAdListener {

    RewardedVideoAd rewardedVideoAd = null;
    private String placementId = null;
    private Handler handler = null;

    private Runnable retryTask = new FacebookRetryTask(this);
    private Runnable showTask = new FacebookShowTask(this);

    @Override
    public final void init(Entry activity,
                           RewardedAdListener listener,
                           Properties lines) {
        super.init(activity, listener, lines);

        placementId = lines.getProperty(Multiplicator.lines[69]);
        // Without a usable placement id the adapter has no handler and no ad, so isReady stays
        // false and AdManager passes over it.
        if (placementId == null ||
                placementId.equals(Multiplicator.lines[5])) {
            return;
        }

        handler = new Handler();

        loadAd();
    }

    final void loadAd() {
        try {
            // The previous instance is destroyed before a new one replaces it, so at most one ad
            // object is alive and registered with this listener.
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
            }

            rewardedVideoAd = new RewardedVideoAd(activity, placementId);
            rewardedVideoAd.setAdListener(this);
            rewardedVideoAd.loadAd(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getName() {
        return Multiplicator.lines[70];
    }

    @Override
    public final boolean isReady() {
        // Each check covers a distinct case: no ad object yet, a load still pending, or an ad that
        // the SDK has invalidated.
        return (rewardedVideoAd != null &&
                rewardedVideoAd.isAdLoaded() &&
                !rewardedVideoAd.isAdInvalidated());
    }

    @Override
    public final boolean show() {
        if (isReady()) {
            activity.runOnUiThread(showTask);
            return true;
        }
        return false;
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // handler is non-null here, because an ad, the only source of this callback, is built only
        // after init has created the handler.
        handler.postDelayed(retryTask, 15000);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // The impression event serves as the ad-start signal.
        if (listener != null) listener.onAdStarted();
    }

    @Override
    public void onRewardedVideoClosed() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Only completion is reported; closing early sends no finish event, because
        // onRewardedVideoClosed does nothing.
        if (listener != null) listener.onAdFinished(true);
        loadAd();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        // handler is null when init returned early, hence the check.
        if (handler != null) {
            handler.removeCallbacks(retryTask);
        }
        handler = null;
        retryTask = null;
        showTask = null;
    }
}
