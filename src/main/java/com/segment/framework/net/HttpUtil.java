package com.segment.framework.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET helpers; callers run them on a worker thread.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /** Told how many bytes of a download have arrived, and of status messages. */
    public interface ProgressListener {
        void onProgress(int progress, int total);

        void onStatus(String status);
    }

    /** Returns the response body as UTF-8 text. */
    public static String request(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Writes the response body to file, reporting progress against the content length. */
    public static void download(String url, File file, ProgressListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            int total = connection.getContentLength();
            byte[] buffer = new byte[8192];
            int progress = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress += n;
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onStatus(e.toString());
            }
            throw e;
        } finally {
            connection.disconnect();
        }
    }
}
