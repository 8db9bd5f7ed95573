/*
 * Stand-in for the AppLovin SDK's request task, written for this project: a subclass gets the answer to its request
 * through onResponse(response, status code) or onError(code), and reads the request's metrics and the SDK from its
 * fields. Nothing sends the request (nothing here reaches a network): run() answers as the ad server does when it
 * has no ad, status 204 with an empty body, and the metrics stay 0.
 */
package com.applovin.impl.sdk.tasks;

import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.network.NetworkRequest;

import org.json.JSONObject;

public abstract class RequestTask implements Runnable {
    protected final SdkCore sdk;
    protected final Metrics requestMetrics = new Metrics();

    public RequestTask(NetworkRequest request, SdkCore sdk) {
        this.sdk = sdk;
    }

    public abstract void onError(int code);

    public abstract void onResponse(Object response, int code);

    @Override
    public void run() {
        onResponse(new JSONObject(), 204);
    }

    /** How long the request took and how many bytes its response had. */
    public static class Metrics {
        public long getLatencyMillis() {
            return 0;
        }

        public long getResponseSize() {
            return 0;
        }
    }
}
