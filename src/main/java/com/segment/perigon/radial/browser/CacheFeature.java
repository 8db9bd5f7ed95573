/*
 * Feature that, while enabled, attaches ContextMenuListener to the web view on setup, and on
 * teardown deletes the files directly inside the app's cache directory.
 */
package com.segment.perigon.radial.browser;

import android.webkit.WebView;

import com.segment.perigon.entry.Entry;

import java.io.File;

public class CacheFeature extends WebFeature {

    public CacheFeature(Entry entry, BrowserDialog browserDialog,
            WebView webView) {
        super(entry, browserDialog, webView);
    }

    @Override
    protected final void setup() {
        if (enabled)
            super.getWebView().setOnCreateContextMenuListener(new ContextMenuListener(this));
    }

    @Override
    protected final void teardown() {
        File cacheDir = super.getActivity().getCacheDir();
        // Only top-level regular files are removed; subdirectories and their contents stay, and
        // delete results are not checked.
        for (File f : cacheDir.listFiles()) {
            if (!f.isFile())
                continue;
            f.delete();
        }

    }
}
