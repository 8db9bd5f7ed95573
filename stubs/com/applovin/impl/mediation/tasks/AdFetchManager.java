/*
 * Stand-in for the AppLovin SDK's ad fetcher, written for this project: what AdFetchCallback hands the answer to,
 * the response with its metrics on success, the status or error code on failure.
 */
package com.applovin.impl.mediation.tasks;

import org.json.JSONObject;

interface AdFetchManager {
    void onFetchFailure(int code);

    void onFetchSuccess(JSONObject response);
}
