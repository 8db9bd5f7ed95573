/*
 * Toolbar back-button handler: each click moves the given web view one page back in its history,
 * and does nothing when there is no earlier page.
 */
package com.segment.perigon.radial.browser;

import android.view.View;
import android.webkit.WebView;

final class BackClickListener implements android.view.View.OnClickListener {

    BackClickListener(ToolbarFeature toolbarfeature,
            WebView webview) {
        toolbarFeature = toolbarfeature;
        webView = webview;
    }

    @Override
    public final void onClick(View view) {
        if (webView.canGoBack())
            webView.goBack();
    }

    final ToolbarFeature toolbarFeature;
    final WebView webView;
}
