/*
 * Holds the caller's result callback for the payment in progress. pay stores it, starts the
 * session and sends the pricing query, whose reply goes to CashierSessionCallback. notifyResult
 * delivers the outcome, then discards the singleton and releases the session.
 */
package com.fentenix.sdk.main;

import android.app.Activity;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.interfaces.f.RequestManager;
import com.fentenix.interfaces.protocol.message.request.PriceRequest;
import com.fentenix.interfaces.session.PaySessionManager;
import com.fentenix.ui.widget.IPayLoadingDialog;

public class PayManager {
	private final String TAG = PayManager.class.getSimpleName();
	private static PayManager instance;

	public static synchronized PayManager getInstance() {
		if (instance == null)
			instance = new PayManager();

		return instance;
	}

	private IPayResultCallback callback;

	public void notifyResult(int resultCode, String appRespJSONStr,
			String errorStr) {

		// The callback runs before the singleton is cleared. Afterwards getInstance returns a
		// fresh object with no callback, so a second notifyResult for the same payment reaches no
		// listener.
		if (callback != null)
			callback.onPayResult(resultCode, appRespJSONStr, errorStr);
		// 一次支付结束后丢弃当前实例
		instance = null;
		PaySessionManager.getInstance().release();
	}

	public void startCashier(Activity context, String paramUrl) {
		// 开启转圈
		IPayLoadingDialog.showDialog(context, "示例收银台加载中...");
		PriceRequest request = new PriceRequest(paramUrl);
		RequestManager.getInstance().queryPricing(request,
				new CashierSessionCallback(context));

	}

	public void pay(Activity context, String paramUrl, IPayResultCallback callback) {
		DeviceInfo.getInstance().init(context);// 重复init
		this.callback = callback;
		PaySessionManager.getInstance().start(context);
		startCashier(context, paramUrl);
	}
}
