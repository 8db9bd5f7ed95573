/*
 * Defines the base type for one ad network: init stores the host activity and the callback, and
 * subclasses add SDK setup, readiness, display and lifecycle hooks that AdManager drives through
 * this contract.
 */
package com.segment.perigon.radial.billing.mediation;

import com.segment.base.lifecycle.Disposable;
import com.segment.perigon.entry.Entry;

import java.util.Properties;

public abstract class AdNetworkAdapter implements Disposable {
    protected Entry activity;
    public RewardedAdListener listener;

    public void init(Entry activity,
                     RewardedAdListener listener,
                     Properties lines) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Overrides call this and then clear their own SDK references; an override that still needs
     * activity must use it before calling here.
     */
    public void onDestroy() {
        activity = null;
        listener = null;
    }

    public abstract String getName();

    public abstract boolean isReady();

    public abstract boolean show();

    public abstract void pause();

    public abstract void resume();
}
