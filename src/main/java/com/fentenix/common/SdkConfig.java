/*
 * Static helpers that query device and network state through system services taken from DeviceInfo
 * on every call, with no caching; the network helpers answer false or null when there is no
 * connection or connectivity service.
 */
package com.fentenix.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fentenix.DeviceInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * SDK 运行环境
 */
public class SdkConfig {

	/**
	 * 设备与网络状态，取自 DeviceInfo 保存的 Context
	 */
	public static class DeviceHelper {

		/**
		 * 用户识别码（IMSI），取不到时为空串
		 */
		public static String getSubscriberId() {
			TelephonyManager tm = (TelephonyManager) DeviceInfo.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// tm is first used inside the try, so a missing telephony service or a
				// SecurityException for an absent phone-state permission also ends in an empty
				// string.
				String id = tm.getSubscriberId();
				return id != null ? id : "";
			} catch (Exception e) {
				return "";
			}
		}

		private static NetworkInfo getActiveNetwork() {
			ConnectivityManager cm = (ConnectivityManager) DeviceInfo.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm != null ? cm.getActiveNetworkInfo() : null;
		}

		public static boolean isNetworkAvailable() {
			NetworkInfo info = getActiveNetwork();
			return info != null && info.isConnected();
		}

		public static boolean isMobileNetwork() {
			NetworkInfo info = getActiveNetwork();
			// Only the type is tested, so a mobile network that is still connecting counts here
			// while isNetworkAvailable returns false.
			return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
		}

		/**
		 * @return 当前连接的网络，未联网时为 null
		 */
		public static SessionInfo getSessionInfo() {
			NetworkInfo info = getActiveNetwork();
			return info != null && info.isConnected() ? new SessionInfo(info.getTypeName()) : null;
		}

		public static class NetworkHelper {

			/**
			 * 移动网络下本机的 IPv4 地址（第一个非回环地址），没有时为 null
			 */
			public static String getIpAddress() {
				try {
					// Interfaces are walked in system order and the connection type is not
					// consulted; the first non-loopback IPv4 address wins and IPv6 addresses are
					// skipped.
					for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
						for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
							if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
								return addr.getHostAddress();
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
				return null;
			}
		}
	}
}
