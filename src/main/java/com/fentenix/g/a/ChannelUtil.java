/*
 * Reads the manifest's ACID meta-data once and caches it; String.valueOf turns any value type into
 * text, so an integer 1001 becomes the string 1001.
 */
package com.fentenix.g.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fentenix.DeviceInfo;

/**
 * 渠道号（ACID），取自应用 manifest 的 meta-data "ACID"，未配置时为默认渠道 999
 */
public class ChannelUtil {
	private static final String DEFAULT_ACID = "999";
	private static String acid;

	public static synchronized String getAcid() {
		Context context = DeviceInfo.getInstance().getContext();
		// Without a context the default is returned but not cached, so a later call with a context
		// still reads the manifest.
		if (acid == null && context != null) {
			Object value = null;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				value = info.metaData != null ? info.metaData.get("ACID") : null;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			acid = value != null ? String.valueOf(value) : DEFAULT_ACID;
		}
		return acid != null ? acid : DEFAULT_ACID;
	}
}
