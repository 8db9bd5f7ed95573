package com.segment.perigon.radial.billing;

import com.segment.api.result.ResultCallback;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.radial.BaseEntryModule;

/**
 * The billing plug-in that Entry finds among its plugins: it serves the script's charge and
 * rewarded requests and reports each result to the request's callback.
 */
public abstract class BillingBase extends BaseEntryModule {

    public abstract boolean isReady();

    public abstract boolean requestPurchase(String mode, int submode, Object skuData, ResultCallback callback);

    public abstract boolean requestPurchaseWithArgs(String mode, int submode, Object skuData, ResultCallback callback, Object... extras);

    public abstract void dispatchResult(String sku, String payload, String orderId, ResultCallback callback, int result, Object extra1, boolean extra2);

    /**
     * Takes over the quit flow from Entry, which then does nothing more itself.
     */
    public abstract void onDetach(Entry entry);

    /**
     * Third-party data passes through unchanged.
     */
    public static Object passThrough(Object value) {
        return value;
    }
}
