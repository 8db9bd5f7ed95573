/*
 * Adapts the Vungle static API in three stages. loadAd initializes the SDK, VungleInitCallback
 * then requests the placement's ad with loadCallback, and VunglePlayCallback requests the next ad
 * after each play. Both error callbacks call loadAd again for one exception code, which restarts
 * the chain from initialization. Readiness is asked of the SDK per placement.
 */
package com.segment.perigon.radial.billing.mediation.networks;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.billing.mediation.RewardedAdListener;
import com.segment.perigon.radial.billing.mediation.AdNetworkAdapter;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.Properties;

public class VungleAdapter extends AdNetworkAdapter {
    private String appId = null;
    /**
     * Package-visible because the init and play callbacks load ads for this placement.
     */
    String placementId = null;

    /**
     * Package-visible; the init and play callbacks pass it to every load request.
     */
    LoadAdCallback loadCallback = new VungleLoadCallback(this);
    private PlayAdCallback playCallback = new VunglePlayCallback(this);

    @Override
    public final void init(Entry activity,
                           RewardedAdListener listener,
                           Properties lines) {
        super.init(activity, listener, lines);

        appId = lines.getProperty(Multiplicator.lines[74]);
        placementId = lines.getProperty(Multiplicator.lines[75]);

        loadAd();
    }


    // Initializes the SDK; the ad itself is loaded once initialization succeeds.
    final void loadAd() {
        Vungle.init(
                appId,
                activity.getApplicationContext(),
                new VungleInitCallback(this));
    }

    @Override
    public final String getName() {
        return Multiplicator.lines[76];
    }

    @Override
    public final boolean isReady() {
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public final boolean show() {
        if (isReady()) {
            // Returns true once playback is requested; start and end arrive later through
            // playCallback.
            Vungle.playAd(placementId, null, playCallback);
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

        placementId = null;
        loadCallback = null;
        playCallback = null;
    }
}
