/*
 * Base for browser dialog features: it keeps the activity, dialog and web view given at
 * construction, starts with enabled true, and leaves setup and teardown to subclasses;
 * BrowserDialog calls setup from onStart and teardown from release.
 */
package com.segment.perigon.radial.browser;

import android.webkit.WebView;

import com.segment.perigon.entry.Entry;

public abstract class WebFeature {

    public WebFeature(Entry entry, BrowserDialog browserDialog,
            WebView webView) {
        activity = entry;
        this.webView = webView;
        enabled = true;
        dialog = browserDialog;
    }

    protected final WebView getWebView() {
        return webView;
    }

    protected final BrowserDialog getDialog() {
        return dialog;
    }

    protected final Entry getActivity() {
        return activity;
    }

    protected abstract void setup();

    protected abstract void teardown();

    private Entry activity;
    private BrowserDialog dialog;
    protected boolean enabled;
    private WebView webView;
}
