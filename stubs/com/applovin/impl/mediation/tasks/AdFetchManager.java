/*
 * Stand-in for the AppLovin SDK's ad fetcher, written for this project: fetch sends one request through an
 * AdFetchCallback, which hands the answer back here, the response with its metrics on success, the status or error
 * code on failure; a failure is reported to the listener. The request task answers no fill (status 204).
 */
package com.applovin.impl.mediation.tasks;

import com.applovin.impl.mediation.ErrorReportingAdListener;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.network.NetworkRequest;

import org.json.JSONObject;

public class AdFetchManager {
    private final ErrorReportingAdListener listener;
    JSONObject response;

    public AdFetchManager(ErrorReportingAdListener listener) {
        this.listener = listener;
    }

    public void fetch(NetworkRequest request, SdkCore sdk) {
        new AdFetchCallback(this, request, sdk).run();
    }

    void onFetchFailure(int code) {
        listener.reportError(code, "ad fetch failed");
    }

    void onFetchSuccess(JSONObject response) {
        this.response = response;
    }
}
