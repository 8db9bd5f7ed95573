/*
 * A request task whose outcome is sent back to its AdFetchManager: a 200 response goes to
 * onFetchSuccess with fetch metrics added, and any other status or error goes to onFetchFailure.
 */
package com.applovin.impl.mediation.tasks;

import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.network.NetworkRequest;
import com.applovin.impl.sdk.tasks.RequestTask;
import com.applovin.impl.sdk.utils.JsonUtils;

final class AdFetchCallback extends RequestTask
{

    AdFetchCallback(AdFetchManager adFetchManager, NetworkRequest networkRequest, SdkCore sdkCore)
    {
        super(networkRequest, sdkCore);
        owner = adFetchManager;
    }

    @Override
    public final void onError(int i)
    {
        owner.onFetchFailure(i);
    }

    @Override
    public final void onResponse(Object obj, int i)
    {
        // The cast expects a JSONObject body, so any other response type throws ClassCastException
        // here.
        org.json.JSONObject response = (org.json.JSONObject)obj;
        // Only status 200 counts as success, so a 204 or 500 response still reaches onFetchFailure
        // with that code.
        if(i == 200)
        {
            // Attach the request metrics to the response before handing it on
            JsonUtils.put(response, "ad_fetch_latency_millis", requestMetrics.getLatencyMillis(), sdk);
            JsonUtils.put(response, "ad_fetch_response_size", requestMetrics.getResponseSize(), sdk);
            owner.onFetchSuccess(response);
            return;
        } else
        {
            owner.onFetchFailure(i);
            return;
        }
    }

    final AdFetchManager owner;
}
