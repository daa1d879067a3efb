package com.fentenix.interfaces.protocol.message.request;

import com.fentenix.interfaces.bean.LoginParams;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.response.data.DeviceInfoRequest;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body for a login request. Here the data LoginRequest is built from the given LoginParams, unlike
 * the no-argument one in PriceRequest.
 */
public class LoginRequest extends BaseRequest {
	private DeviceInfoRequest deviceInfoBuilder;
	private final com.fentenix.interfaces.response.data.LoginRequest loginBuilder;

	public LoginRequest(LoginParams loginParams) {
		this.deviceInfoBuilder = new DeviceInfoRequest();
		this.loginBuilder = new com.fentenix.interfaces.response.data.LoginRequest(loginParams);
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			// TT is put without an emptiness check. A null description removes the key, while an
			// empty one is sent as is.
			params.put("TT",
					PaymentContext.getInstance().getTransactionId());
			params = this.deviceInfoBuilder.putDeviceInfo(params);
			data.put(bodyKey, this.loginBuilder.putLogin(params));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the header is logged: the body carries the login credentials.
		Logger.log("LoginReq", "登录请求", String.valueOf(data.opt("H")));
		return data;
	}

}
