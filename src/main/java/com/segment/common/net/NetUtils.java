package com.segment.common.net;

import com.segment.api.ads.AdEvents.AdEventListener;
import com.segment.framework.net.HttpUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP helpers for the shell's promotions; callers run them on a worker thread.
 */
public final class NetUtils {
    private NetUtils() {
    }

    /** The cache file name of a URL: the hex MD5 of the URL. */
    public static String fileNameFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    public static void download(File file, String url) throws Exception {
        HttpUtil.download(url, file, null);
    }

    /**
     * Posts params form-encoded; a 200 reply reaches the listener as type 1 with its body. Without
     * a reply (no server, no network) nothing is reported.
     */
    public static void post(String url, HashMap<String, String> params, AdEventListener listener) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    String body = new String(in.readAllBytes(), "UTF-8");
                    if (listener != null) listener.onResult(1, body);
                }
            }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // No promotion update this time.
        }
    }
}
