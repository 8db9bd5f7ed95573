/*
 * Stand-in for the AppLovin SDK's JSON helper, written for this project: put(json, key, value, sdk) puts the value
 * under the key. The SDK it is given would log a failed put; the stand-in drops the failure (a null key).
 */
package com.applovin.impl.sdk.utils;

import com.applovin.impl.sdk.SdkCore;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static void put(JSONObject json, String key, long value, SdkCore sdk) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }
}
