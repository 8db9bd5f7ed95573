/*
 * Receives the ad request result: for type 1 it builds a fresh AdPanel from the data and stores it
 * as the host's secondary ad, which parses the data and starts its image prefetch. Other types are
 * ignored.
 */
package com.segment.perigon.radial.ads;

import com.segment.api.ads.AdEvents.AdEventListener;

final class LoadCallback implements AdEventListener {

    final AdController host;

    LoadCallback(AdController host) { this.host = host; }

    @Override
    public final void onResult(final int type, final String data) {
        if (type == 1) {
            host.secondaryAd = new AdPanel(host, host.entry, data);
        }
    }

}
