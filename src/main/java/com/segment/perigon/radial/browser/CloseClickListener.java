/*
 * Toolbar close-button handler: a click calls dispose on the dialog, which dismisses it and
 * signals the activity but leaves the web view and features for release.
 */
package com.segment.perigon.radial.browser;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {

    CloseClickListener(ToolbarFeature toolbarfeature,
            BrowserDialog browserDialog) {
        toolbarFeature = toolbarfeature;
        dialog = browserDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dispose();
    }

    final ToolbarFeature toolbarFeature;
    final BrowserDialog dialog;
}
