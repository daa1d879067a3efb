// Stand-in for UnionPay's payment control UPPayAssistEx (com.unionpay). The real control answers
// in onActivityResult with the extra "pay_result"; this one hands the same string ("success",
// "fail" or "cancel") to a listener on the main thread. The payer answers "cancel" (unpaid)
// unless a test has set the next answer with setNextPayResult.
package com.unionpay;

import android.app.Activity;
import android.text.TextUtils;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;

	private static String nextPayResult;

	public interface PayResultListener {
		void onPayResult(String payResult);
	}

	/** Only for the next startPay call; afterwards the payer is unpaid again. */
	public static synchronized void setNextPayResult(String payResult) {
		nextPayResult = payResult;
	}

	/** tn is the UnionPay trade number, mode "00" production or "01" test. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn,
			String mode, final PayResultListener listener) {
		final String result;
		synchronized (UPPayAssistEx.class) {
			// spId, sysProvider and mode are ignored here, while UnionPay's control uses mode to
			// choose its production or test environment.
			result = TextUtils.isEmpty(tn) ? "fail" : nextPayResult == null ? "cancel" : nextPayResult;
			nextPayResult = null;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(result);
			}
		});
		return PLUGIN_VALID;
	}
}
