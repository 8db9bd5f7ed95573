package com.segment.platform.net;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The time as a network server tells it, for the script's checks that must not follow the
 * device clock. It is read on the caller's worker thread.
 */
public final class NetworkClock {
    /** Address (http or https) of a server whose answers carry a Date header; none by default. */
    public static String server;

    /**
     * Milliseconds since 1970 from the server's Date header. Gives 0, the value for an unknown
     * date, when no server is configured or the server cannot be reached or sends no date.
     */
    public static long currentTime() {
        String address = server;
        if (address == null) return 0L;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            return connection.getDate();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
