/*
 * Shows each text that a detail-list item action passes in as a long toast, using the context
 * given at construction.
 */
package com.applovin.impl.mediation.debugger.detail;

import android.content.Context;
import android.widget.Toast;

final class ToastActionListener
        implements DetailListAdapter.ItemActionListener {
    final NetworkDetailActivity activity;
    final Context context;

    /**
     * NetworkDetailActivity passes itself as both arguments.
     */
    ToastActionListener(final NetworkDetailActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
