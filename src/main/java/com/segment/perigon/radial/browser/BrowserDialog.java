/*
 * Dialog that hosts the in-app browser: it places a BrowserWebView in the layout container, starts
 * loading the URL, then creates one feature per class in featureClasses through reflection,
 * handing each the activity, this dialog and the web view. Each feature's setup runs in onStart,
 * and release runs teardown on every feature, destroys the web view and drops the references.
 * dispose only dismisses and signals the activity; BrowserLauncher calls release separately.
 */
package com.segment.perigon.radial.browser;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.segment.base.lifecycle.Disposable;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.entry.ResourceIds;

import java.lang.reflect.Constructor;

public class BrowserDialog extends Dialog implements Disposable {

    public BrowserDialog(Entry entry, String url) {
        super(entry, android.R.style.Theme);
        super.setOwnerActivity(entry);
        activity = entry;
        setContentView(ResourceIds.LayoutIds.browserDialog);
        setTitle(entry.getString(ResourceIds.StyleIds.browserTitle));
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceIds.DimenIds.webContainer);
        webView = new BrowserWebView(entry);
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // A failing load is only printed, so the dialog still adds the view and builds its
        // features.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        linearLayout.addView(webView);
        createFeatures(entry);
    }

    private void createFeatures(Entry entry) {
        // Features are made after the web view exists because each constructor receives it.
        features = new WebFeature[featureClasses.length];
        for (int i = 0; i < featureClasses.length; i++)
            try {
                // Each class needs a public (Entry, BrowserDialog, WebView) constructor; if lookup
                // or construction fails, the error is printed and that slot stays null.
                Constructor construct = featureClasses[i].getConstructor(new Class[] {
                        Entry.class, BrowserDialog.class, WebView.class
                });
                features[i] = (WebFeature) construct.newInstance(new Object[] {
                        entry, this, webView
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onStart() {
        for (int i = 0; i < features.length; i++) {
            ((WebFeature) features[i]).setup();
        }
    }

    @Override
    public final void dispose() {
        dismiss();
        // Only hides the dialog and sends message 3 to the activity's handler; the web view and
        // features stay alive until release.
        activity.getHandler().sendEmptyMessage(3);
    }

    public final void release() {
        if (features != null) {
            for (int i = 0; i < features.length; i++) {
                features[i].teardown();
                features[i] = null;
            }
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        features = null;
        featureClasses = null;
    }

    private Entry activity;
    /**
     * Array order is the order of construction, setup and teardown; WebSettingsFeature applies its
     * settings in its constructor, so they take effect during createFeatures rather than onStart.
     */
    private Class[] featureClasses = {
            com.segment.perigon.radial.browser.ToolbarFeature.class,
            com.segment.perigon.radial.browser.WebSettingsFeature.class,
            com.segment.perigon.radial.browser.DownloadFeature.class,
            com.segment.perigon.radial.browser.CacheFeature.class
    };
    private WebFeature features[];
    private WebView webView;
}
