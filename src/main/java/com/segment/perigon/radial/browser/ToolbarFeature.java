/*
 * Feature that wires the dialog's toolbar to the web view during setup. While enabled it installs
 * BackKeyListener for the hardware back key and attaches back, forward and close handlers to the
 * three toolbar buttons; when disabled it hides the toolbar row instead. The views are looked up
 * on the dialog, so setup must run after the dialog's content view is set, which BrowserDialog
 * does in its constructor, well before onStart calls setup.
 */
package com.segment.perigon.radial.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.segment.perigon.entry.Entry;
import com.segment.perigon.entry.ResourceIds;

public class ToolbarFeature extends WebFeature {

    public ToolbarFeature(Entry entry, BrowserDialog browserDialog,
            WebView webView) {
        super(entry, browserDialog, webView);
    }

    @Override
    protected final void setup() {
        WebView webView = super.getWebView();
        if (enabled)
            webView.setOnKeyListener(keyListener);
        BrowserDialog browserDialog = super.getDialog();
        boolean en = enabled;
        LinearLayout linearLayout = (LinearLayout) browserDialog
                .findViewById(ResourceIds.DimenIds.toolbar);
        if (!en) {
            // 8 is View.GONE, so the hidden row also takes no layout space.
            linearLayout.setVisibility(8);
        } else {
            ImageButton imageButtonLast = (ImageButton) browserDialog
                    .findViewById(ResourceIds.DimenIds.backButton);
            ImageButton imageButtonForward = (ImageButton) browserDialog
                    .findViewById(ResourceIds.DimenIds.forwardButton);
            ImageButton imageButtonClose = (ImageButton) browserDialog
                    .findViewById(ResourceIds.DimenIds.closeButton);
            imageButtonLast
                    .setOnClickListener(new BackClickListener(this, webView));
            imageButtonForward.setOnClickListener(new ForwardClickListener(this, webView));
            imageButtonClose.setOnClickListener(new CloseClickListener(this, browserDialog));
        }
    }

    @Override
    protected final void teardown() {}

    /**
     * Built once when the feature is constructed and only installed by setup when enabled is true.
     */
    private View.OnKeyListener keyListener = new BackKeyListener(this);
}
