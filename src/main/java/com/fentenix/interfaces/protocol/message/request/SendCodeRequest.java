package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.f.a.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body carrying a phone and a code. Phone comes from getAppId and VCode from getNotifyUrl, and
 * each is left out when empty.
 */
public class SendCodeRequest extends BaseRequest {
	private ChargeInfo verifyInfo;

	public SendCodeRequest(ChargeInfo verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {

			// A null verifyInfo skips both fields and sends an empty params object.
			if (verifyInfo != null
					&& !TextUtils.isEmpty(verifyInfo.getAppId())) {
				params.put("Phone", verifyInfo.getAppId());
			}

			if (verifyInfo != null
					&& !TextUtils.isEmpty(verifyInfo.getNotifyUrl())) {
				params.put("VCode", verifyInfo.getNotifyUrl());
			}

			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
