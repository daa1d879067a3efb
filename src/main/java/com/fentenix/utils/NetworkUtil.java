/*
 * Holds two unrelated checks: a regex test of mobile number format and a connectivity test through
 * ConnectivityManager.
 */
package com.fentenix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 网络与手机号工具
 */
public class NetworkUtil {

	/**
	 * Eleven digits: 1, then 3 to 9, then nine more; a number starting with 12 fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 中国大陆11位手机号 */
	public static boolean isMobileNumber(String number) {
		return number != null && MOBILE.matcher(number).matches();
	}

	/** 是否有可用的网络连接 */
	public static boolean isConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		// No active network, or one not yet connected, gives false.
		return info != null && info.isConnected();
	}
}
