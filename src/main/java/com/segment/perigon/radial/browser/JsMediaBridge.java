/*
 * Object exposed to scripts as local_obj; it owns a MediaPlayer and installs a MediaStopListener,
 * so each navigation of the view stops that player.
 */
package com.segment.perigon.radial.browser;

import android.media.MediaPlayer;

import com.segment.perigon.entry.Entry;

public final class JsMediaBridge extends JsBridgeBase {

    public JsMediaBridge(Entry entry, BrowserWebView browserwebview) {
        activity = entry;
        browserwebview.setNavigationListener(new MediaStopListener(this));
    }

    private Entry activity;
    MediaPlayer player = new MediaPlayer();
}
