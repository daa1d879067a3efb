/*
 * Handles the reply to the pricing query that opens the cashier. Both callbacks first dismiss the
 * loading dialog. A good reply is stored in PaymentContext and opens the hub activity; otherwise
 * an error code and message go to PayManager.notifyResult, which ends the payment. Each outcome is
 * also reported through EventReporter as cashier_show or cashier_failed.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.analytics.EventReporter;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.response.PayResult;
import com.fentenix.log.Logger;
import com.fentenix.f.QueryListener;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付 流程 BegSession
 */
public class CashierSessionCallback implements QueryListener{
	private final String TAG = CashierSessionCallback.class.getSimpleName();
	Activity activity;
	public CashierSessionCallback(Activity activity){
		this.activity = activity;
	}
	
	/**
	 * Adds transid and userId only when the object holding each one is present, so a reply missing
	 * one still reports the other.
	 */
	private void reportCashierEvent(PayResult response, String eventName) {
		Map<String, String> map = new HashMap<String, String>();
		if (response.getGoodsInfo() != null)
			map.put("transid", String.valueOf(response.getGoodsInfo().tagText));
		if (response.getTempTokenInfo() != null)
			map.put("userId", String.valueOf(response.getTempTokenInfo().userId));
		EventReporter.report(eventName, map);
	}

	public void startPayHubActivity() {
		try {
			// The activity class is looked up by name at runtime. If lookup or launch throws, the
			// exception is only printed, no activity opens and the caller gets no result.
			Class<?> cls = Class
					.forName("com.fentenix.ui.activity.PayHubActivity");
			Intent intent = new Intent(activity, cls);
			intent.setFlags(intent.getFlags()
					| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject resultData) {
		Logger.d(TAG, "---this is BegSession finish---");
		//停止转圈
		IPayLoadingDialog.dismissDialog();	
		//解析JSON
		PayResult response = (PayResult) PayResult.create(PayResult.class, resultData);
		if (response != null) {
			// Header code 0 is the only success case; any other code is passed unchanged to the
			// caller as the result code.
			if (response.getHeader().code == 0) {
				//拿到并存入用户缓存
				PaymentContext.getInstance().applyPayResult(response);
				

				//显示收银台
				startPayHubActivity();
				
				Logger.i(TAG, "BegSession成功", resultData.toString());
				reportCashierEvent(response, "cashier_show");
				
				
				
			} else {
				String errorMsg = response.getHeader().msg;
				int code = response.getHeader().code;
				PayManager.getInstance().notifyResult(code, "", errorMsg);
				Logger.i(TAG, "BegSession失败", resultData.toString());
				reportCashierEvent(response, "cashier_failed");
				
			}
		} else {
			// A reply that can't be parsed into PayResult is reported with result code 3 and the
			// localized network-error text.
			String networkError = ResourceUtil.getString(
					DeviceInfo.getInstance().getContext(),
					"ipay_network_unconnent");
			PayManager.getInstance().notifyResult(3, "",
					networkError);
			Logger.e(TAG, "BegSession失败 Rspponse is null");
			EventReporter.report("cashier_failed");
		}
	}

	@Override
	public void onFailure(JSONObject resultData) {
		//停止转圈
		IPayLoadingDialog.dismissDialog();
		
		// These defaults survive a missing key: without Code the result is -1, and an empty or
		// missing Msg is replaced below by the network-error text.
		int code = -1;	
		String msg = "";
		try {
			code = resultData.getInt("Code");
			msg = resultData.getString("Msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(msg))
			msg = ResourceUtil.getString(DeviceInfo.getInstance().getContext(), "ipay_network_unconnent");
		PayManager.getInstance().notifyResult(code, "", msg);
		Logger.d(TAG, "BegSession失败" + resultData.toString());
		EventReporter.report("cashier_failed");
	}
}
