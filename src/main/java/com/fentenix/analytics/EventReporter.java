/*
 * Buffers analytics events in a static list and writes them to the log only on flush, each printed
 * beside one shared appInfo object that the init-time report fills in. Entry points touching
 * shared state synchronize on the class, so events queue in call order across threads. start logs
 * the previous session's events before stamping a new session time.
 */
package com.fentenix.analytics;

import android.content.Context;

import com.fentenix.DeviceInfo;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 统计事件上报：事件先排入队列，flush时带上应用信息一并输出到日志。
 */
public class EventReporter {

	private static final String TAG = "EventReporter";
	private static final List<JSONObject> queue = new ArrayList<JSONObject>();
	private static final JSONObject appInfo = new JSONObject();
	private static long sessionStart;

	/** init阶段记录应用信息 */
	public static synchronized void report(Context context, String version, String sdkVersion,
			DeviceInfo deviceInfo, String appId, String event, int platId) {
		try {
			appInfo.put("version", version);
			appInfo.put("sdkVersion", sdkVersion);
			appInfo.put("appId", appId);
			appInfo.put("platId", platId);
			appInfo.put("package", context.getPackageName());
			appInfo.put("model", deviceInfo.getModel());
			appInfo.put("os", deviceInfo.getOsVersion());
		} catch (JSONException e) {
			Logger.e(TAG, e.toString());
		}
		report(event);
	}

	/** init阶段的事件不属于任何支付会话 */
	public static synchronized void prepare() {
		// Zero makes report omit the session key until start sets a new time.
		sessionStart = 0;
	}

	/** 开始一次支付会话：先输出上一会话的事件 */
	public static synchronized void start() {
		flush();
		sessionStart = System.currentTimeMillis();
	}

	/**
	 * Needs no lock of its own because the overload it calls is synchronized.
	 */
	public static void report(String name) {
		report(name, null);
	}

	public static synchronized void report(String name, Map<String, String> params) {
		JSONObject event = new JSONObject();
		try {
			event.put("event", name);
			event.put("time", System.currentTimeMillis());
			if (sessionStart > 0) {
				event.put("session", sessionStart);
			}
			if (params != null) {
				event.put("params", new JSONObject(params));
			}
		} catch (JSONException e) {
			Logger.e(TAG, e.toString());
		}
		queue.add(event);
	}

	/** 输出并清空队列 */
	public static synchronized void flush() {
		for (JSONObject event : queue) {
			// The appInfo printed is the current one, so a later init report changes how already
			// queued events are logged.
			Logger.i(TAG, appInfo.toString(), event.toString());
		}
		queue.clear();
	}
}
