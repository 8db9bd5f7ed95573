/*
 * Feature that configures the web view entirely in its constructor, so the settings apply as soon
 * as BrowserDialog creates its features: JavaScript and file access on, zoom off, and progress
 * handling through ProgressChromeClient and ProgressWebViewClient, both given the dialog's
 * progress bar.
 */
package com.segment.perigon.radial.browser;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.segment.perigon.entry.Entry;
import com.segment.perigon.entry.ResourceIds;

@SuppressLint("SetJavaScriptEnabled")
public class WebSettingsFeature extends WebFeature {

    public WebSettingsFeature(Entry entry, BrowserDialog browserdialog,
            WebView webView) {
        super(entry, browserdialog, webView);
        webView.requestFocus();
        // 100 sets the initial scale to 100 percent.
        webView.setInitialScale(100);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY.
        webView.setScrollBarStyle(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        // 2 is WebSettings.LOAD_NO_CACHE, so pages are fetched from the network rather than served
        // from the cache.
        webSettings.setCacheMode(2);

        ProgressBar progressBar = (ProgressBar) browserdialog
                .findViewById(ResourceIds.DimenIds.progressBar);
        webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));
        // With this client set, links followed inside pages go through ProgressWebViewClient.
        webView.setWebViewClient(new ProgressWebViewClient(this, progressBar));
    }

    @Override
    protected final void setup() {}

    @Override
    protected final void teardown() {
        super.getWebView().getSettings().setBuiltInZoomControls(false);
    }
}
