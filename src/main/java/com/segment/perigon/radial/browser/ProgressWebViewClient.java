/*
 * Web view client that stops loading when an error is reported and takes over link navigation,
 * sharing the dialog's progress bar with ProgressChromeClient.
 */
package com.segment.perigon.radial.browser;

import android.webkit.WebView;
import android.widget.ProgressBar;

final class ProgressWebViewClient extends android.webkit.WebViewClient {

    final WebSettingsFeature feature;

    final ProgressBar progressBar;

    ProgressWebViewClient(WebSettingsFeature feature2,
            ProgressBar progressBar2) {
        feature = feature2;
        progressBar = progressBar2;
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode,
            String description, String failingUrl) {
        webview.stopLoading();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // 0 is View.VISIBLE, showing the bar again after it was hidden at 100; loading through the
        // view's own loadUrl applies BrowserWebView's Play Store routing, and returning true
        // cancels the default load.
        progressBar.setVisibility(0);
        webview.loadUrl(s);
        return true;
    }
}
