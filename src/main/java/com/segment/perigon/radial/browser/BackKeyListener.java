/*
 * Key handler that ToolbarFeature sets on the web view, so the hardware back key walks back
 * through page history before the dialog sees the key.
 */
package com.segment.perigon.radial.browser;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

final class BackKeyListener implements android.view.View.OnKeyListener {

    BackKeyListener(ToolbarFeature feature) {
        this.feature = feature;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        WebView webview = (WebView) view;
        boolean flag = false;
        // Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK, so only the press is
        // consumed; returning false leaves the key to the dialog's own handling.
        if (keyevent.getAction() == 0) {
            if (i == 4 && webview.canGoBack()) {
                webview.goBack();
                flag = true;
            }
        }
        return flag;
    }

    private final ToolbarFeature feature;
}
