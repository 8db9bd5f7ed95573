/*
 * Reports whether a package is installed by asking PackageManager for its application info.
 */
package com.segment.perigon.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageChecker {
	public static boolean isPackageInstalled(Context context, String packageName) {
	      PackageManager pm = context.getPackageManager();
	      boolean installed =false;
		try  {
			pm.getApplicationInfo(packageName, 0);
	                         installed = true;
	         }  catch(PackageManager.NameNotFoundException e)  {
	                         installed = false;
	           }
	          return installed;
	}
}
