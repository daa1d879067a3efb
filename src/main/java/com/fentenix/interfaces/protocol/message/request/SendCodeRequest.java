package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.f.a.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body carrying a phone and a code. Phone comes from getPhone and VCode from getVerifyCode, and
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
					&& !TextUtils.isEmpty(verifyInfo.getPhone())) {
				params.put("Phone", verifyInfo.getPhone());
			}

			if (verifyInfo != null
					&& !TextUtils.isEmpty(verifyInfo.getVerifyCode())) {
				params.put("VCode", verifyInfo.getVerifyCode());
			}

			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
