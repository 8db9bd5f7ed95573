/*
 * Builds one adapter per ad network, then decides which adapters to query or show: either in the
 * order the active ad panel lists, or in the fixed construction order. The constructor creates
 * each adapter reflectively and calls init. An adapter that fails leaves a null slot, so every
 * loop and findAdapter skip nulls. isAvailable and show call getNetworkOrder on each use, and it
 * reads the AdController plugin found at construction. showFor takes an explicit list of names
 * instead. pause, resume and onDestroy pass through to every live adapter; onDestroy drops the
 * array, so it must be the last call.
 */
package com.segment.perigon.radial.billing.mediation;

import com.segment.base.lifecycle.Disposable;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.ads.AdController;
import com.segment.perigon.radial.ads.AdPanel;
import com.segment.perigon.radial.billing.mediation.networks.AdMobRewardedAdapter;
import com.segment.perigon.radial.billing.mediation.networks.AppLovinInterstitialAdapter;
import com.segment.perigon.radial.billing.mediation.networks.FacebookRewardedAdapter;
import com.segment.perigon.radial.billing.mediation.networks.UnityAdapter;
import com.segment.perigon.radial.billing.mediation.networks.VungleAdapter;

import java.util.Properties;

final public class AdManager implements Disposable {
    private AdNetworkAdapter[] adapters;
    private AdController configSource;


    public AdManager(Entry activity, RewardedAdListener listener, Properties lines) {
        // This order is the fallback priority used when no network order is available, and each
        // class's index here is its slot in adapters.
        Class[] adapterClasses = new Class[]{
                FacebookRewardedAdapter.class,
                AppLovinInterstitialAdapter.class,
                VungleAdapter.class,
                UnityAdapter.class,
                AdMobRewardedAdapter.class
        };

        adapters = new AdNetworkAdapter[adapterClasses.length];

        for (int i = 0; i < adapters.length; i++) {
            // A class that fails to instantiate or to init is printed and skipped, leaving its
            // slot null, so the remaining networks still load.
            try {
                AdNetworkAdapter adapter =
                        (AdNetworkAdapter) adapterClasses[i].newInstance();
                adapter.init(activity, listener, lines);
                adapters[i] = adapter;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Kept for getNetworkOrder, which reads the active panel again on every isAvailable and
        // show call rather than caching it.
        configSource = (AdController) activity.findPlugin(AdController.class);
    }

    // Network names in preferred order, or null when no ad is active.
    private String[] getNetworkOrder() {
        AdPanel panel = configSource.getActiveAd();
        if (panel != null) return panel.getDescriptions();
        return null;
    }

    /**
     * Linear search by getName that skips null slots; unknown names give null, and if two adapters
     * share a name the one earlier in construction order wins.
     */
    private AdNetworkAdapter findAdapter(String network) {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null && adapters[i].getName().equals(network))
                return adapters[i];
        }
        return null;
    }

    /**
     * Stops at the first ready adapter. With a panel order such as [B, A], only B and A are
     * checked, so a ready adapter missing from that order does not count; with no order, every
     * live adapter is checked.
     */
    public final boolean isAvailable() {
        String[] adNetworkOrder = getNetworkOrder();

        if (adNetworkOrder != null) {
            for (int i = 0; i < adNetworkOrder.length; i++) {
                AdNetworkAdapter net = findAdapter(adNetworkOrder[i]);
                if (net != null && net.isReady()) return true;
            }
        } else {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null && adapters[i].isReady())
                    return true;
            }
        }
        return false;
    }

    /**
     * Tries the named networks in argument order, matched by toString, and stops at the first show
     * that returns true. A null array falls back to construction order; an empty argument list
     * shows nothing and returns false.
     */
    public final boolean showFor(Object... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                AdNetworkAdapter network = findAdapter(args[i].toString());
                if (network != null && network.show()) return true;
            }
        } else {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null && adapters[i].show())
                    return true;
            }

        }
        return false;
    }

    /**
     * Uses the same ordering rule as isAvailable, but calls show. Each adapter in this package
     * checks its own readiness inside show, so the first network able to display wins.
     */
    public final boolean show() {
        String[] adNetworkOrder = getNetworkOrder();

        if (adNetworkOrder != null) {
            for (int i = 0; i < adNetworkOrder.length; i++) {
                AdNetworkAdapter network = findAdapter(adNetworkOrder[i]);
                if (network != null && network.show()) return true;
            }
        } else {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null && adapters[i].show())
                    return true;
            }
        }

        return false;
    }

    public final void pause() {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null)
                adapters[i].pause();
        }
    }

    public final void resume() {
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null)
                adapters[i].resume();
        }
    }

    /**
     * Each adapter is torn down and its slot cleared before the array itself is dropped, so a
     * partly constructed set with null slots is handled too.
     */
    public final void onDestroy() {
        configSource = null;
        for (int i = 0; i < adapters.length; i++) {
            if (adapters[i] != null) {
                adapters[i].onDestroy();
                adapters[i] = null;
            }
        }
        adapters = null;
    }

}
