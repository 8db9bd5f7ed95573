/*
 * Process-wide singleton that routes URLs carrying a "browser" prefix. Play Store links go to the
 * Play Store app when it is installed; any other URL is kept as pendingUrl and message 2 is sent
 * to the activity's handler, and showDialog later opens a BrowserDialog on that kept URL. dispose
 * releases the last dialog it opened.
 */
package com.segment.perigon.radial.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.segment.base.lifecycle.Disposable;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.util.PackageChecker;

public final class BrowserLauncher
        implements
            Disposable {

    private BrowserLauncher() {
        scheme = "browser";
    }

    public static BrowserLauncher getInstance() {
        if (instance == null) {
            instance = new BrowserLauncher();
        }
        return instance;
    }

    public final boolean openUrl(Entry entry, String s) throws Exception {
        String s1 = s.substring(scheme.length() + 1);
        // The bare word "market", in any case, does nothing, yet the method still returns true.
        if (!s1.equalsIgnoreCase("market")) {
            // The dialog path is taken when the Play Store app is missing or the link is neither
            // form of Play Store link.
            if (!PackageChecker.isPackageInstalled(entry, "com.android.vending")
                    || !s1.startsWith("market://")
                    && !s1.startsWith("https://play.google.com/store/apps/details?id=")) {
                pendingUrl = s1;
                Message message = Message.obtain();
                message.what = 2;
                entry.getHandler().sendMessage(message);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse((new StringBuilder()).append(s1)
                                .append("&referrer=utm_source%3D")
                                .append(entry.getPackageName()).toString()));
                intent.setClassName("com.android.vending",
                        "com.android.vending.AssetBrowserActivity");
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(0x10000000);
                entry.startActivity(intent);
            }
        }
        return true;
    }

    public final void showDialog(Entry entry) {
        // Opens on the URL kept by the latest openUrl call that took the dialog path.
        dialog = new BrowserDialog(entry, pendingUrl);
        dialog.show();
    }

    @Override
    public final void dispose() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }

    private static BrowserLauncher instance;
    private BrowserDialog dialog;
    private String pendingUrl;
    private String scheme;
}
