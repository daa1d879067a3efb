/*
 * Checks whether a package is installed by asking PackageManager for its info; a failed lookup or
 * null input gives false.
 */
package com.fentenix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/** 判断某个包名的应用是否已安装 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (context == null || packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
