/*
 * Keeps one process-wide object that caches device details (IMEI, model, OS release, Wi-Fi IPv4
 * address) and passes receiver registration and system-service lookups to the application Context.
 * getInstance creates the object lazily. init must supply a Context before getSystemService,
 * registerReceiver, getDeviceId or getAndroidId can reach the system; until then they return null,
 * "N/A", "N/A" and "" respectively. Network address, channel and unique id come from
 * SdkConfig.DeviceHelper rather than being worked out here.
 */
package com.fentenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fentenix.log.Logger;
import com.fentenix.common.SdkConfig;
import com.fentenix.common.SessionInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 处理跟设备相关的信息，整个APP的生命周期中只存在一份实例。
 */
public class DeviceInfo{
	
	public static final String TAG = DeviceInfo.class.getSimpleName();
			
	public int state = 0;
	public String deviceToken = "";
	public String macAddress = "";
	public String appId = "";
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile DeviceInfo instance;
    
	private Context context;
    private String imei;
	private String model; // 设备型号
	private String osVersion; // Android系统版本号
	private String cachedMac = null;
	private  String localIp = null;
	
	/**
	 * The outer test skips locking once the instance exists, and the inner test inside the lock
	 * stops two racing threads from each creating one.
	 */
	public static DeviceInfo getInstance() {
		if (instance == null) {
			synchronized(DeviceInfo.class){
				if (instance == null) {
					instance = new DeviceInfo();
				}				
			}
		}
		return instance;
	}
	
	public static String getUniqueId(){
		return SdkConfig.DeviceHelper.getSubscriberId();
	}
	
	public final Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter){
		// Returns null without registering anything when init has not yet supplied a Context.
		return context!=null ? context.registerReceiver(receiver, filter) : null;
	}
	
	public final Object getSystemService(String key){
		return context != null ? context.getSystemService(key) : null;
	}
	
	public void init(Context ctx){
		//避免有人不注意，传进了一个短暂的Context。只允许传入长期存活的。
		context = ctx.getApplicationContext();
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * 设备唯一标识,默认是IMEI
	 * @return IMEI
	 */
	public String getDeviceId() {
		// The first result is cached for the rest of the process, including the "N/A" fallback, so
		// a failure is never retried.
		if (null != imei) {
			return imei;
		}
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// If init has not run, tm is null and the resulting NullPointerException lands in this
		// catch, the same as any exception thrown by the platform call.
		try {
			imei = tm.getDeviceId();
		} catch (Exception e) {
			imei = "N/A";
			Logger.log(TAG, "get device id fail"+e.toString());
		}
		return imei;
	}
	
	/**
	 * 获取内网的ip
	 * @return ip(str)
	 */
	public String getLocalIp(){
		// Only a found address is cached; when nothing matches, null is returned and the
		// interfaces are scanned again on the next call.
		if (localIp != null) {
			return localIp;
		}
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// Only the interface named wlan0 is checked, and its first IPv4 address is used;
				// IPv6 addresses are skipped.
				if (intf.getDisplayName().equals("wlan0")) {
					List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
					for (InetAddress addr : addrs) {
						if (addr instanceof Inet4Address) {
							localIp = addr.getHostAddress();
							return localIp;
						}
					}
				}
			}
		} catch (SocketException e) {
			Log.e(TAG, "getHardwareAddress fail", e);
		}
			
		return null;
	}
	
	/**
	 * 获取网络地址
	 */
	public String getNetworkAddress(){
		// Gives "" with no network, the NetworkHelper address on a mobile network, and otherwise
		// the wlan0 address, which may be null.
		if (!SdkConfig.DeviceHelper.isNetworkAvailable()) {
			return "";
		}
		if(SdkConfig.DeviceHelper.isMobileNetwork()){
			return SdkConfig.DeviceHelper.NetworkHelper.getIpAddress();
		}else{
			return getLocalIp();
		}
	}
	
	/**
	 * 获取渠道.
	 * @return 渠道
	 */
	public String getChannel(){
		SessionInfo si = SdkConfig.DeviceHelper.getSessionInfo();
		return si!=null ? si.getChannelInfo().getName() : "";
	}
	
	/**
	 * 设备型号
	 * @return model
	 */
	public String getModel() {
		String ret;
		if (null != model) {
			ret = model;
		}else{
			// The chained assignment stores Build.MODEL on the first call so later calls return
			// the cached copy.
			ret = model = Build.MODEL;
		}
		return ret;
	}
	
	/**
	 * android version
	 */
	public String getOsVersion() {
		String ret;
		if (null != osVersion) {
			ret = osVersion;
		}else{
			ret = osVersion = Build.VERSION.RELEASE;
		}
		return ret;
	}
	
	/**
	 *  @return android id
	 */
	public String getAndroidId(){
		String ret = "";
		if (this.context != null) {
			// Both a missing Context and a null setting come back as "", so callers never get
			// null.
			String androidId = Settings.System.getString(context.getContentResolver(),  Settings.System.ANDROID_ID); 
			if(androidId==null){
				androidId = "";
			}
			ret = androidId;
		}
		return ret;
	}
}
