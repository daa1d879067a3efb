/*
 * Password-check body holding the encoded password, when present, and the current transaction id,
 * stored under bodyKey.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.security.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPasswordRequest extends BaseRequest {
	private String password;

	public VerifyPasswordRequest(String password) {
		this.password = password;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(this.password)) {
				params.put("Pwd", PasswordEncoder.encode(this.password));
			}

			// Unlike the password, TT has no emptiness check. An empty id is sent as an empty
			// string, and a null id is dropped by org.json's put.
			params.put("TT", PaymentContext.getInstance()
					.getTransactionId());
			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

}
