/*
 * WebView that hands Play Store links to BrowserLauncher when the Play Store app is installed and
 * loads every other URL itself. Each navigation entry point reports to one optional
 * NavigationListener, which JsMediaBridge sets to stop its media player: loadUrl reports after
 * loading, while reload, goBack, goForward and destroy report before the base call. The bridge is
 * exposed to page scripts as local_obj only from API 17 on.
 */
package com.segment.perigon.radial.browser;

import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.segment.perigon.entry.Entry;
import com.segment.perigon.util.PackageChecker;

public final class BrowserWebView extends WebView {

    public BrowserWebView(Entry entry) {
        super(entry);
        activity = entry;
        JsMediaBridge bridge = new JsMediaBridge(entry, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(bridge, "local_obj");
        }
    }

    @Override
    public final void loadUrl(String s) {
        try {
            // Without the Play Store, BrowserLauncher would open this same view again for the link.
            if (PackageChecker.isPackageInstalled(activity, "com.android.vending")
                    && (s.startsWith("market://")
                    || s.startsWith("https://play.google.com/store/apps/details?id="))) {
                try {
                    String target = s.contains("&") ? s.substring(0, s.indexOf("&")) : s;
                    // The "browser " prefix is the scheme plus the one character that openUrl
                    // strips.
                    BrowserLauncher.getInstance().openUrl(
                            activity, "browser ".concat(String.valueOf(target)));
                } catch (Exception e) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getContext(), e.getMessage(), 0).show();
                }
            } else {
                super.loadUrl(s);
            }
            if (navigationListener != null)
                navigationListener.onNavigate();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void reload() {
        // Reporting first stops the media before the page changes; goBack, goForward and destroy
        // follow the same order.
        if (navigationListener != null)
            navigationListener.onNavigate();
        super.reload();
    }

    @Override
    public final void goBack() {
        if (navigationListener != null)
            navigationListener.onNavigate();
        super.goBack();
    }

    @Override
    public final void goForward() {
        if (navigationListener != null)
            navigationListener.onNavigate();
        super.goForward();
    }

    @Override
    public final void destroy() {
        if (navigationListener != null)
            navigationListener.onNavigate();
        super.destroy();
    }

    public final void setNavigationListener(NavigationListener navigationlistener) {
        navigationListener = navigationlistener;
    }

    /**
     * Single-slot callback: setNavigationListener replaces any earlier listener.
     */
    public static interface NavigationListener {

        public abstract void onNavigate();
    }

    private Entry activity;
    private NavigationListener navigationListener;
}
