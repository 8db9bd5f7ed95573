/*
 * Toolbar forward-button handler: a click moves the web view one page forward in its history, and
 * is ignored when there is no later page to reach.
 */
package com.segment.perigon.radial.browser;

import android.view.View;
import android.webkit.WebView;

final class ForwardClickListener implements android.view.View.OnClickListener {

    ForwardClickListener(ToolbarFeature toolbarfeature,
            WebView webview) {
        toolbarFeature = toolbarfeature;
        webView = webview;
    }

    @Override
    public final void onClick(View view) {
        if (webView.canGoForward())
            webView.goForward();
    }

    final ToolbarFeature toolbarFeature;
    final WebView webView;
}
