package com.segment.perigon.radial.billing;

import com.segment.api.result.ResultCallback;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.billing.mediation.RewardedAdListener;
import com.segment.perigon.radial.billing.mediation.AdManager;
import com.segment.radial.media.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

/**
 * Billing by rewarded video: a charge or a rewarded request plays an ad through AdManager, across
 * the networks in the active promo config's order. The request's callback gets RESULT_OK with the
 * requested count once a view completes, and RESULT_FAILED with 0 when nothing could be shown or
 * the view was cut short. Needs AdController registered before it.
 */
public final class RewardedBilling extends BillingBase implements RewardedAdListener {
    public static final int RESULT_OK = 0, RESULT_FAILED = 1;

    private AdManager adManager;
    private ResultCallback callback;
    private int count;
    private Object data;

    @Override
    public final void setEntry(Entry entry) {
        super.setEntry(entry);
        // The networks' keys; a missing asset leaves them all unset.
        Properties keys = new Properties();
        try {
            InputStream stream = AssetLoader.openStreamIn("multiplicator/", "dividend");
            keys.load(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adManager = new AdManager(entry, this, keys);
    }

    @Override
    public final boolean isReady() {
        return adManager.isAvailable();
    }

    @Override
    public final boolean requestPurchase(String mode, int submode, Object skuData, ResultCallback callback) {
        return play(callback, submode, skuData, null);
    }

    @Override
    public final boolean requestPurchaseWithArgs(String mode, int submode, Object skuData, ResultCallback callback, Object... extras) {
        return play(callback, submode, skuData, extras);
    }

    @Override
    public final void dispatchResult(String sku, String payload, String orderId, ResultCallback callback, int result, Object extra1, boolean extra2) {
        play(callback, result, extra1, null);
    }

    /**
     * Shows an ad from the named networks, or from any in the config's order when networks is null.
     */
    private boolean play(ResultCallback callback, int count, Object data, Object[] networks) {
        this.callback = callback;
        this.count = count;
        this.data = data;
        boolean shown = networks != null ? adManager.showFor(networks) : adManager.show();
        if (!shown)
            onAdFinished(false);
        return shown;
    }

    @Override
    public final void onAdStarted() {
    }

    @Override
    public final void onAdFinished(boolean success) {
        ResultCallback target = callback;
        callback = null;
        if (target != null)
            target.fire(success ? RESULT_OK : RESULT_FAILED, success ? count : 0, data);
    }

    /**
     * Asks before quitting, as Entry would without a billing plug-in.
     */
    @Override
    public final void onDetach(Entry entry) {
        entry.updateOrientation();
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onResume() {
        adManager.resume();
    }

    @Override
    public final void onPause() {
        adManager.pause();
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onDestroy() {
        adManager.onDestroy();
    }

    @Override
    public final void onSignal(Object signal) {
    }

    /**
     * Reached through Entry's billing calls, never by name.
     */
    @Override
    public final String getModuleName() {
        return null;
    }
}
