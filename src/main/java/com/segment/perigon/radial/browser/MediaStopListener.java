/*
 * Navigation callback that stops the bridge's player when it is playing; an exception from the
 * player is printed and ignored.
 */
package com.segment.perigon.radial.browser;

final class MediaStopListener implements BrowserWebView.NavigationListener {

    MediaStopListener(JsMediaBridge b) {
        bridge = b;
    }

    @Override
    public final void onNavigate() {
        try {
            if (bridge.player.isPlaying())
                bridge.player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final JsMediaBridge bridge;
}
