/*
 * Adapts the Unity Ads static API. The first constructed instance fills the shared tag and
 * placement id from Multiplicator.lines. init reads the game id and initializes the SDK when the
 * device is supported. Readiness and display both use the shared placement id. After every finish
 * or error the SDK is initialized again with the same game id and this listener, and finish events
 * for other placements are not forwarded.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import android.annotation.SuppressLint;
import android.os.Build;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.billing.mediation.RewardedAdListener;
import com.segment.perigon.radial.billing.mediation.AdNetworkAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Properties;

public class UnityAdapter
        extends AdNetworkAdapter
        implements IUnityAdsListener {
    /**
     * Static, so they are set once for all instances; the null check on adapterTag in the
     * constructor guards both fields.
     */
    private static String adapterTag;
    private static String placementId;
    private String gameId;

    public UnityAdapter() {
        if (adapterTag == null) {
            adapterTag = Multiplicator.lines[52];
            placementId = Multiplicator.lines[71];
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void init(Entry activity,
                           RewardedAdListener listener,
                           Properties lines) {
        super.init(activity, listener, lines);
        gameId = lines.getProperty(Multiplicator.lines[72]);

        int sdkVersion = Build.VERSION.SDK_INT;

        // On an unsupported device nothing is initialized, so isReady stays false and AdManager
        // passes over this network.
        if (UnityAds.isSupported()) {
            UnityAds.setDebugMode(true);
            UnityAds.initialize(activity, gameId, this);
        }
    }

    @Override
    public final String getName() {
        return Multiplicator.lines[73];
    }

    @Override
    public final boolean isReady() {
        return (UnityAds.isInitialized() && UnityAds.isReady(placementId));
    }

    @Override
    public final boolean show() {
        if (isReady()) {
            UnityAds.show(activity, placementId);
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
        super.onDestroy();
    }

    @Override
    public void onUnityAdsReady(String s) {
    }

    @Override
    public void onUnityAdsStart(String s) {
        if (listener != null) listener.onAdStarted();
    }

    @Override
    public void onUnityAdsFinish(String placementID, UnityAds.FinishState finishState) {
        // Example: a SKIPPED finish on the shared placement reports false; COMPLETED or any other
        // state reports true; a finish for another placement reports nothing.
        if (this.listener != null && placementID.equals(placementId)) {
            if (finishState != UnityAds.FinishState.SKIPPED) {
                this.listener.onAdFinished(true);
            } else {
                this.listener.onAdFinished(false);
            }
        }
        // Runs even when the event belonged to another placement or no listener is set.
        UnityAds.initialize(activity, gameId, this);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError e, String s) {
        // Errors are not reported to the listener; the SDK is only initialized again.
        UnityAds.initialize(activity, gameId, this);
    }
}
