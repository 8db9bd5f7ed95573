/*
 * Checks PackageChecker against the Robolectric package manager. A package counts as installed
 * only once it is registered there or is the app's own package. A name that merely begins with an
 * installed name does not count.
 */
package com.segment.perigon.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckerTest {
    @Test
    public void reportsInstalledOnlyForKnownPackages() {
        Context context = RuntimeEnvironment.getApplication();
        String pkg = "org.example.other";
        assertFalse(PackageChecker.isPackageInstalled(context, pkg));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(PackageChecker.isPackageInstalled(context, pkg));
        assertTrue(PackageChecker.isPackageInstalled(context, context.getPackageName()));
        // The installed name plus a suffix still reports false, so names are matched exactly.
        assertFalse(PackageChecker.isPackageInstalled(context, pkg + ".missing"));
    }
}
