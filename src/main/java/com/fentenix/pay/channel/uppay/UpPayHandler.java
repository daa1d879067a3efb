/*
 * Starts a UnionPay payment with the order description as the transaction number and maps the text
 * result onto the callback.
 */
package com.fentenix.pay.channel.uppay;

import android.app.Activity;

import com.fentenix.interfaces.PayPlugin;
import com.fentenix.interfaces.d.RequestParams;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.log.Logger;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付插件（PayChannel.UPPAY）：支付参数是银联流水号(tn)，
 * 结果 success 交给查询确认，cancel 为取消，其它为失败。
 */
public class UpPayHandler implements PayPlugin {
	private final String TAG = UpPayHandler.class.getSimpleName();
	/** 银联正式环境 */
	private static final String SERVER_MODE = "00";

	@Override
	public void startPay(Activity activity, PayOrder order, final RequestParams callback) {
		// The result comes back through the listener passed here, not through the activity.
		UPPayAssistEx.startPay(activity, null, null, order.getDescription(), SERVER_MODE,
				new UPPayAssistEx.PayResultListener() {
					@Override
					public void onPayResult(String payResult) {
						Logger.d(TAG, "uppay pay_result = " + payResult);
						// Matching ignores case, so SUCCESS and success both count; any other
						// text, null included, is a failure with a fixed message.
						if ("success".equalsIgnoreCase(payResult)) {
							callback.onSuccess();
						} else if ("cancel".equalsIgnoreCase(payResult)) {
							callback.onCancel(-1);
						} else {
							callback.onFail("银联支付失败");
						}
					}
				});
	}
}
