/*
 * Runnable that resets the host's last-load time and then posts this app's package name to the ad
 * endpoint taken from the host's config properties, falling back to a built-in default address
 * when none is configured. The reply is delivered to host.eventListener.
 */
package com.segment.perigon.radial.ads;

import com.segment.common.net.NetUtils;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;

import java.util.HashMap;

final class AdRequestTask implements Runnable {

    final AdController host;
    final Entry entry;

    AdRequestTask(AdController host, Entry entry) {
        this.host = host;
        this.entry = entry;
    }

    public final void run() {
        AdController.resetLastLoadTime(host);
        HashMap<String, String> params = new HashMap<>();
        params.put(Multiplicator.lines[0], entry.getPackageName());
        NetUtils.post(host.configProperties.getProperty(Multiplicator.lines[15], "http://www.studio.example/api/ad.php"), params, host.eventListener);
    }

}
