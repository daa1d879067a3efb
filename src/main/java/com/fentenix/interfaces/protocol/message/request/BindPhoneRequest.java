/*
 * Gathers the transaction id, device details and registration details taken from the given
 * ChargeInfo into one JSON object, and places it in the outer data under bodyKey for a
 * phone-binding request.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.response.data.DeviceInfoRequest;
import com.fentenix.interfaces.response.data.RegisterRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneRequest extends BaseRequest {
	private DeviceInfoRequest deviceInfoBuilder;
	private final RegisterRequest registerBuilder;

	/**
	 * The ChargeInfo goes to the register builder here and is not kept as a field of this class.
	 */
	public BindPhoneRequest(ChargeInfo verifyInfo) {
		this.deviceInfoBuilder = new DeviceInfoRequest();
		this.registerBuilder = new RegisterRequest();
		this.registerBuilder.setRegisterInfo(verifyInfo);
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}
		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(PaymentContext.getInstance()
					.getTransactionId())) {
				params.put("TT",
						PaymentContext.getInstance().getTransactionId());
			}
			// Each builder returns the object to use next, so params is reassigned rather than
			// assumed to be changed in place.
			params = this.deviceInfoBuilder.putDeviceInfo(params);
			params = this.registerBuilder.putRegister(params);
			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

}
