/*
 * Adapts the AppLovin incentivized interstitial. init starts the SDK, creates the ad and preloads
 * it with AppLovinLoadListener, which preloads again after a failure. Readiness comes directly
 * from the SDK. show passes AppLovinPlaybackListener, which reports start and finish and preloads
 * the next ad as soon as playback begins. pause and resume do nothing for this network.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.billing.mediation.RewardedAdListener;
import com.segment.perigon.radial.billing.mediation.AdNetworkAdapter;

import java.util.Properties;

public class AppLovinInterstitialAdapter extends AdNetworkAdapter {
    /**
     * Package-visible so that the load and playback listeners can preload through it.
     */
    AppLovinIncentivizedInterstitial incentivizedAd;
    private AppLovinAdVideoPlaybackListener playbackListener = new AppLovinPlaybackListener(this);
    private AppLovinAdClickListener clickListener = new AppLovinClickListener(this);

    /**
     * Package-visible because the listeners pass this same object to every new preload.
     */
    AppLovinAdLoadListener loadListener = new AppLovinLoadListener(this);

    @Override
    public final void init(Entry activity,
                           RewardedAdListener listener,
                           Properties lines) {
        super.init(activity, listener, lines);

        AppLovinSdk.initializeSdk(activity);
        incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
        incentivizedAd.preload(loadListener);
    }

    @Override
    public final String getName() {
        return Multiplicator.lines[68];
    }

    @Override
    public final boolean isReady() {
        return incentivizedAd.isAdReadyToDisplay();
    }

    @Override
    public final boolean show() {
        if (incentivizedAd.isAdReadyToDisplay()) {
            // Only the playback and click listeners are supplied; the other two slots are null.
            incentivizedAd.show(activity, null, playbackListener, null, clickListener);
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
    public final void onDestroy() {
        // The base clears the host and callback first. AppLovinLoadListener stops preloading once
        // incentivizedAd is null.
        super.onDestroy();

        loadListener = null;

        incentivizedAd = null;
        loadListener = null;
        clickListener = null;
        playbackListener = null;
    }
}
