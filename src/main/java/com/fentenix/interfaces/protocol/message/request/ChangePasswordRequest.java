/*
 * Password-change body: the encoded new password, the code and phone from the ChargeInfo, and the
 * current transaction id go into one JSON object stored under bodyKey, each field only when it has
 * a value.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.response.data.DeviceInfoRequest;
import com.fentenix.interfaces.security.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends BaseRequest {
	private DeviceInfoRequest deviceInfoBuilder;
	private String password;
	private ChargeInfo verifyInfo;

	/**
	 * Either argument may be null, and buildBody then leaves out the matching fields.
	 */
	public ChangePasswordRequest(String password, ChargeInfo verifyInfo) {
		this.deviceInfoBuilder = new DeviceInfoRequest();
		this.password = password;
		this.verifyInfo = verifyInfo;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(this.password)) {
				// Only the output of PasswordEncoder.encode is sent as NewPwd, not the raw
				// password.
				params.put("NewPwd", PasswordEncoder.encode(this.password));
			}

			// A null verifyInfo sends neither field. Here getVerifyCode fills VCode and getPhone
			// fills Phone, and each is skipped when empty.
			if (this.verifyInfo != null) {
				if (!TextUtils.isEmpty(this.verifyInfo.getVerifyCode())) {
					// 一般是短信验证码
					params.put("VCode",
							this.verifyInfo.getVerifyCode());
				}
				if (!TextUtils.isEmpty(this.verifyInfo.getPhone())) {
					// 手机号
					params.put("Phone",
							this.verifyInfo.getPhone());
				}
			}

			// TT is skipped when the transaction id is null or empty.
			if (!TextUtils.isEmpty(PaymentContext.getInstance()
					.getTransactionId())) {
				params.put("TT",
						PaymentContext.getInstance().getTransactionId());
			}
			// A JSONException thrown before this put skips it, so the data is returned without a
			// body.
			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

}
