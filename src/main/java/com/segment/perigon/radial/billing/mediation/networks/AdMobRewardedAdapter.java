/*
 * Wraps the rewarded video SDK instance. init reads an app id and an ad unit id from the
 * properties, registers this object as the listener and starts the first load. Readiness lives in
 * loaded, which the load callback sets and every new load clears. A failed load schedules
 * AdMobRetryTask after a delay, a close triggers a fresh load, and show posts AdMobShowTask to the
 * UI thread. rewardEarned lets the close handler report failure only when no reward came first.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.billing.mediation.RewardedAdListener;
import com.segment.perigon.radial.billing.mediation.AdNetworkAdapter;

import java.util.Properties;

public class AdMobRewardedAdapter
        extends AdNetworkAdapter
        implements RewardedVideoAdListener {
    private Handler handler = null;
    private Runnable retryTask = new AdMobRetryTask(this);
    private Runnable showTask = new AdMobShowTask(this);

    private String adUnitId;
    RewardedVideoAd rewardedVideoAd;
    private boolean rewardEarned;
    private boolean loaded;

    @Override
    public final void init(Entry activity,
                           RewardedAdListener listener,
                           Properties lines) {
        super.init(activity, listener, lines);
        String appId = lines.getProperty(Multiplicator.lines[65]);
        adUnitId = lines.getProperty(Multiplicator.lines[66]);

        MobileAds.initialize(activity, appId);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

        rewardedVideoAd.setRewardedVideoAdListener(this);

        // The no-argument Handler binds to the looper of the thread that runs init, so delayed
        // retries run on that thread.
        handler = new Handler();
        loadAd();
    }

    final void loadAd() {
        // Both flags are reset before each request so that the previous ad's reward or ready state
        // never carries over to the next one.
        rewardEarned = false;
        loaded = false;
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public final String getName() {
        return Multiplicator.lines[67];
    }

    @Override
    public final boolean isReady() {
        return loaded;
    }

    @Override
    public final boolean show() {
        // Returns true as soon as the display is queued, before the ad appears; the outcome
        // arrives later through the listener callbacks.
        if (loaded) {
            activity.runOnUiThread(showTask);
            return true;
        }
        return false;
    }

    @Override
    public final void pause() {
        rewardedVideoAd.pause(activity);
    }

    @Override
    public final void resume() {
        rewardedVideoAd.resume(activity);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        loaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        if (listener != null) listener.onAdStarted();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // For example, closing before onRewarded fires sends onAdFinished(false). After a reward,
        // true was already sent, so nothing more goes out. Either way a new ad is requested at
        // once.
        if (!rewardEarned && listener != null) listener.onAdFinished(false);
        loadAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (listener != null) {
            listener.onAdFinished(true);
            rewardEarned = true;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Waits 15000 ms, that is 15 seconds, so a failing network is asked again at a steady pace
        // rather than in a tight loop.
        handler.postDelayed(retryTask, 15000);

    }

    @Override
    public final void onDestroy() {
        // The pending retry is removed first so it cannot reload after teardown; destroy still
        // needs activity, so super.onDestroy runs after it.
        handler.removeCallbacks(retryTask);
        rewardedVideoAd.destroy(activity);

        super.onDestroy();

        rewardedVideoAd = null;
        handler = null;
        adUnitId = null;
        showTask = null;
        retryTask = null;
    }
}
