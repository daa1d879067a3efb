// Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app). No cashier is shown: the
// payer answers "6001" (cancelled, unpaid) unless a test has set the next answer with
// setNextResultStatus, e.g. "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static String nextResultStatus;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Only for the next payV2 call; afterwards the payer is unpaid again. */
	public static synchronized void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	/** Runs on a worker thread like the real one; returns resultStatus, memo and result. */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		String status;
		synchronized (PayTask.class) {
			status = nextResultStatus == null ? "6001" : nextResultStatus;
			nextResultStatus = null;
		}
		if (activity == null || TextUtils.isEmpty(orderInfo)) {
			status = "4000";
		}
		// isShowPayLoading is ignored here, and the answer comes at once. Alipay's payV2 blocks
		// while its cashier is shown.
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", status);
		result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "订单支付失败");
		result.put("result", "9000".equals(status) ? orderInfo : "");
		return result;
	}
}
