package com.fentenix.interfaces.callback;

/**
 * 支付结果回调（PayEntry.pay 传入，PayManager.notifyResult 调用）
 */
public interface IPayResultCallback {

	/**
	 * @param resultCode 结果码
	 * @param signValue 应用的响应 json（AppResp），可为空
	 * @param resultInfo 结果说明
	 */
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
