/*
 * Tests two mediation pieces directly, with no network: the fetch callback, which reports every
 * outcome but status 200 as an error and stores only a 200 response on the manager, and the
 * adapter wrapper, which records a disabled reason once an operation throws. The listener collects
 * only reportError calls, as "code description", into errors; JUnit makes a new instance per test
 * method, so each starts with an empty list.
 */
package com.applovin.impl.mediation.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.applovin.impl.mediation.ErrorReportingAdListener;
import com.applovin.impl.mediation.MediationAdapterWrapper;
import com.applovin.impl.sdk.Logger;
import com.applovin.mediation.MaxAd;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPiecesTest {
    private final List<String> errors = new ArrayList<>();
    private final ErrorReportingAdListener listener = new ErrorReportingAdListener() {
        @Override public void onAdShown(MaxAd ad) { }
        @Override public void onAdError(String message, int errorCode) { }
        @Override public void reportAdError(MaxAd ad, int errorCode, String description) { }
        @Override public void reportError(int errorCode, String description) { errors.add(errorCode + " " + description); }
    };

    @Test
    public void onlyStatus200IsAFetchAndItCarriesTheMetrics() throws Exception {
        AdFetchManager manager = new AdFetchManager(listener);
        // 201 is a success in HTTP, yet it is reported as "ad fetch failed" with the status as its
        // code; onError's -1009 goes through the same way.
        new AdFetchCallback(manager, null, null).onResponse(new JSONObject(), 201);
        new AdFetchCallback(manager, null, null).onError(-1009);
        // Neither failure stores a response on the manager.
        assertNull(manager.response);
        assertEquals(List.of("201 ad fetch failed", "-1009 ad fetch failed"), errors);

        // With null for the callback's other two arguments, both metrics added to the stored
        // response read 0.
        new AdFetchCallback(manager, null, null).onResponse(new JSONObject("{\"ads\":[]}"), 200);
        assertEquals(0, manager.response.getLong("ad_fetch_latency_millis"));
        assertEquals(0, manager.response.getLong("ad_fetch_response_size"));
        // The success adds nothing to errors, which still holds only the two failures.
        assertEquals(2, errors.size());
    }

    @Test
    public void aThrowingAdapterOperationDisablesTheAdapterWithItsName() {
        MediationAdapterWrapper adapter = new MediationAdapterWrapper(new Logger(), "Adapter");
        adapter.runOperation("initialize", () -> { });
        assertNull(adapter.getDisabledReason());
        // LinkageError is an Error, not an Exception, yet it still disables the adapter, and the
        // reason is "fail_" followed by the operation's name.
        adapter.runOperation("loadAd", () -> { throw new LinkageError("missing class"); });
        assertEquals("fail_loadAd", adapter.getDisabledReason());
    }
}
