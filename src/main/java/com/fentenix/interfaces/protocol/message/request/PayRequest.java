/*
 * Pay request body holding the pay type, the PayEx string and, when one is given, a token sent as
 * TT. The finished data is logged.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequest extends BaseRequest {
	public static final String TAG = PayRequest.class.getSimpleName();

	String token;
	int payType;
	String payEx;

	/**
	 * Without a token, TT is left out of the body.
	 */
	public PayRequest(int payType, String payEx) {
		this.payType = payType;
		this.payEx = payEx;
	}

	public PayRequest(int payType, String payEx, String token) {
		this.payType = payType;
		this.payEx = payEx;
		this.token = token;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			params.put("PayType", payType);
			// PayType is always sent. A null payEx leaves PayEx out, since org.json's put removes
			// the key for a null value.
			params.put("PayEx", payEx);
			if (!TextUtils.isEmpty(token))
				params.put("TT", token);

			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log(TAG, "请求数据", data.toString());
		return data;
	}
}
