/*
 * Feature that, while enabled, registers itself on setup as the web view's download listener, so
 * each download the page triggers reaches onDownloadStart with its URL, user agent, content
 * disposition, MIME type and length. Teardown has nothing to undo.
 */
package com.segment.perigon.radial.browser;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.segment.perigon.entry.Entry;

public class DownloadFeature extends WebFeature implements DownloadListener {

    public DownloadFeature(Entry entry, BrowserDialog browserDialog,
            WebView webView) {
        super(entry, browserDialog, webView);
    }

    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3,
            long l) {
        // downloads are ignored
    }

    @Override
    protected final void setup() {
        if (enabled)
            super.getWebView().setDownloadListener(this);
    }

    @Override
    protected final void teardown() {}
}
