/*
 * Chrome client that mirrors page-load progress, 0 to 100, into the dialog's progress bar and
 * hides the bar once loading reaches 100.
 */
package com.segment.perigon.radial.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class ProgressChromeClient extends WebChromeClient {

    ProgressChromeClient(WebSettingsFeature feature,
            ProgressBar progressBar) {
        this.feature = feature;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        progressBar.setProgress(i);
        // 8 is View.GONE; ProgressWebViewClient makes the bar visible again when a link is
        // followed.
        if (i == 100)
            progressBar.setVisibility(8);
    }

    final WebSettingsFeature feature;
    final ProgressBar progressBar;
}
