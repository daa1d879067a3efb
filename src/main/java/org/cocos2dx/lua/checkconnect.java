/*
 * Tells whether the active network is Wi-Fi or mobile; both checks ask ConnectivityManager for the
 * active network and compare its type.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前连接的网络类型。
 */
public class checkconnect {

	private static boolean isActiveType(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not connected, gives false for both checks.
		return info != null && info.isConnected() && info.getType() == type;
	}

	/** 是否连着Wi-Fi */
	public static boolean isWifi(Context context) {
		return isActiveType(context, ConnectivityManager.TYPE_WIFI);
	}

	/** 是否连着移动网络(2G/3G/4G) */
	public static boolean isMobile(Context context) {
		return isActiveType(context, ConnectivityManager.TYPE_MOBILE);
	}
}
