/*
 * Public entry points of the payment SDK. init checks its arguments, stores the screen type in the
 * fentenix_config preferences, sets up DeviceInfo with the app id and sends the startup events.
 * pay checks its arguments, drops repeat submissions within 500 ms and hands the order string to
 * PayManager. init sets the app id and event context, which pay itself never sets.
 */
package com.fentenix.sdk.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.DeviceInfo;
import com.fentenix.analytics.EventReporter;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.f.a.PayHeader;
import com.fentenix.log.Logger;

public class PayEntry {

	/**
	 * Time of the last accepted pay call in milliseconds; it starts at 0, so the first call passes
	 * the 500 ms check.
	 */
	private static long lastPayTime;

	/**
	 * SDK的初始化方法
	 * 
	 * @param context
	 *            上下文
	 * @param screenType
	 *            游戏横竖屏类型：取值0、1、6
	 * @param appId
	 *            开发者身份唯一标识
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void init(Activity context, final int screenType,
			final String appId) {

		Logger.d("PaySdk", "开始调用应用init接口!!");
		if (context == null) {
			Logger.e("PaySdk", "Activity is null ");
			return;
		}

		// Only 0, 1 and 6 are accepted; any other value shows a toast and returns before anything
		// is stored.
		if (screenType == 0
				|| screenType == 1
				|| screenType == 6) {

		} else {
			Toast.makeText(context, "param screenType is 0 、 1 、6",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(appId)) {
			Toast.makeText(context, "appId不能为空  ", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			SharedPreferences mySharedPreferences = context
					.getSharedPreferences("fentenix_config", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// Stored as mark_landscape in fentenix_config; a failure here is only logged and init
			// goes on.
			editor.putInt("mark_landscape", screenType);
			editor.commit();
		}catch (Exception ex) {
			ex.printStackTrace();
			Logger.e("PaySdk", "screenType saved to sharedPrefences failed。"
					+ ex.toString());
		}

		// DeviceInfo is set up with the application context before appId is assigned and before
		// the init events, which are passed this same DeviceInfo instance.
		DeviceInfo.getInstance().init(context.getApplicationContext());
		// appid存入deviceInfo
		DeviceInfo.getInstance().appId = appId;
		// 在init阶段，设装app信息(版本号，appid等信息)
		EventReporter.report(context, PayHeader.version, PayHeader.sdkVersion,
				com.fentenix.DeviceInfo.getInstance(), appId, "gameinit",
				PayHeader.platId);
		EventReporter.prepare();
		// init阶段上报
		EventReporter.report("init");
		EventReporter.flush();

	}

	/**
	 * 支付方法
	 * 
	 * @param context
	 *            上下文
	 * @param paramUrl
	 *            支付参数（CpOrder）
	 * @param listener
	 *            IPayResultCallback的对象，用于接收支付结果回调
	 */
	public static void pay(Activity context, final String paramUrl,
			final IPayResultCallback listener) {
		if (context == null) {
			Logger.e("PaySdk", "Activity is null ");
			return;
		}

		if (listener == null) {
			Logger.e("PaySdk", "startPay 回调地址不能为空");
			Toast.makeText(context,
					"startPay -- IPayResultCallback is null ",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(paramUrl)) {
			Logger.e("PaySdk", "startPay paramUrl 参数不能为空");
			// Here result code 3 goes through the caller's listener, whereas a null listener can
			// only be answered with a toast.
			listener.onPayResult(3, "",
					"startPay paramUrl 参数不能为空");
			return;
		}
		Logger.d("PaySdk", "支付参数CpOrder :" + paramUrl);
		// A rejected repeat returns without calling the listener, so that submission gets no
		// result at all.
		if (!PayEntry.isNotDuplicateSubmit()) {
			Logger.e("PaySdk", "请勿重复提交");
			return;
		}
		Logger.d("PaySdk", "开始提交");
		// 初始化
		EventReporter.start();
		EventReporter.report("call_startpay");
		PayManager.getInstance().pay(context, paramUrl, listener);
	}

	/** 防重复提交：距上次提交超过500毫秒才放行 */
	public static boolean isNotDuplicateSubmit() {
		boolean allowed = false;
		try {
			long now = System.currentTimeMillis();
			// Worked example: after a call accepted at 1000 ms, a call at 1300 differs by 300 and
			// is rejected without moving lastPayTime, so a call at 1600 (600 ms) passes. Math.abs
			// also lets a call through when the clock has moved back more than 500 ms.
			if (Math.abs(now - lastPayTime) > 500L) {
				allowed = true;
				lastPayTime = now;
			}
		} catch (Exception e) {
		}

		return allowed;
	}
}
