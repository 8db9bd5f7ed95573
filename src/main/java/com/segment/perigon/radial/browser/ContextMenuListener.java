/*
 * Context-menu hook that CacheFeature installs on the web view; each long press fetches the
 * hit-test result of the pressed spot and discards it, leaving the menu as the system built it.
 */
package com.segment.perigon.radial.browser;

import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

final class ContextMenuListener implements View.OnCreateContextMenuListener {

    ContextMenuListener(CacheFeature feature) {
        this.feature = feature;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view,
            ContextMenu.ContextMenuInfo contextmenuinfo) {
        // no menu items are added
        ((WebView) view).getHitTestResult();
    }

    final CacheFeature feature;
}
