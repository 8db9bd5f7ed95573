/*
 * Tapping the full-screen image in Similar opens the ad's target URL, read from the intent extra
 * that AdPanel.openNext set. As in AdPanel.openStore, the Play Store app is tried first, with this
 * app's package name appended and an explicit component. Otherwise an intent with a configured
 * action and the URL as data is started.
 */
package com.segment.perigon.radial.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.segment.perigon.Multiplicator;
import com.segment.perigon.util.PackageChecker;

final class LinkClickListener implements View.OnClickListener {
    final Similar activity;
    LinkClickListener(Similar activity) { this.activity = activity; }
    public final void onClick(View v) {
        Intent intent = activity.getIntent();
        String url = intent.getStringExtra(Multiplicator.lines[21]);
        boolean isRegistryOpen = false;
        // Prefer the Play Store app, otherwise open the link directly.
        if (PackageChecker.isPackageInstalled(activity, "com.android.vending")) {
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + Multiplicator.lines[34] + activity.getPackageName()));
                intent.setClassName(Multiplicator.lines[35], Multiplicator.lines[36]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                isRegistryOpen = true;
            } catch (Exception e) {}
        }
        if (!isRegistryOpen) {
            intent = new Intent();
            intent.setAction(Multiplicator.lines[38]);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }
}
