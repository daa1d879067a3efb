/*
 * Runs an Alipay payment. startPay passes the order description to PayTask.payV2 on a new thread,
 * then reports the result to the callback on the activity's UI thread.
 */
package com.fentenix.pay.channel.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fentenix.interfaces.PayPlugin;
import com.fentenix.interfaces.d.RequestParams;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.log.Logger;

import java.util.Map;

/**
 * 支付宝支付插件（PayChannel.ALIPAY）：把下单返回的支付参数交给支付宝SDK，
 * 9000/8000 交给查询确认，6001 为取消，其它为失败。
 */
public class AliPayHandler implements PayPlugin {
	private final String TAG = AliPayHandler.class.getSimpleName();

	@Override
	public void startPay(final Activity activity, PayOrder order, final RequestParams callback) {
		final String orderInfo = order.getDescription();
		// 支付宝SDK不能在主线程调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until the user leaves the Alipay page; the second argument asks
				// Alipay to show its own loading view.
				final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				// Callbacks may touch views, so the result is handed back to the UI thread before
				// it is read.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String status = result.get("resultStatus");
						Logger.d(TAG, "alipay resultStatus = " + status);
						if ("9000".equals(status) || "8000".equals(status)) {
							callback.onSuccess();
						} else if ("6001".equals(status)) {
							// -1 is the same cancel code UpPayHandler passes.
							callback.onCancel(-1);
						} else {
							// memo carries Alipay's reason text and may be empty or null.
							callback.onFail(result.get("memo"));
						}
					}
				});
			}
		}).start();
	}
}
