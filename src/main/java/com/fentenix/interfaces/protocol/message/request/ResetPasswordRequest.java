/*
 * Password request body with two encoded passwords, the transaction id when present and a fixed
 * NoPwdLimit flag of 1, all under bodyKey.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.security.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for a password change that carries both the new and the current password, each encoded
 * before sending.
 */
public class ResetPasswordRequest extends BaseRequest {
	private String newPassword;
	private String password;

	/**
	 * Either password may be null or empty, and that field is then left out, so a body with only
	 * NewPwd is possible.
	 */
	public ResetPasswordRequest(String newPassword, String password) {
		this.newPassword = newPassword;
		this.password = password;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(this.newPassword)) {
				params.put("NewPwd", PasswordEncoder.encode(this.newPassword));
			}

			if (!TextUtils.isEmpty(this.password)) {
				params.put("Pwd", PasswordEncoder.encode(this.password));
			}

			// TT is read from the shared PaymentContext when the body is built, not at
			// construction.
			if (!TextUtils.isEmpty(PaymentContext.getInstance()
					.getTransactionId())) {
				params.put("TT",
						PaymentContext.getInstance().getTransactionId());
			}
			// NoPwdLimit is set on every build, whatever the passwords hold.
			params.put("NoPwdLimit", 1);
			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}
}
