/*
 * Price-check body from the CP order id, the stored config version, device details and login
 * details, with a fixed E entry added to the outer data.
 */
package com.fentenix.interfaces.protocol.message.request;

import com.fentenix.interfaces.payment.ConfigStore;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.response.data.DeviceInfoRequest;
import com.fentenix.interfaces.response.data.LoginRequest;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRequest extends BaseRequest {
	private final String TAG = PriceRequest.class.getSimpleName();
	DeviceInfoRequest deviceInfoBuilder;
	LoginRequest loginBuilder;
	String orderId;

	public PriceRequest(String orderId) {
		this.deviceInfoBuilder = new DeviceInfoRequest();
		this.loginBuilder = new LoginRequest();
		this.orderId = orderId;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			params.put("CPOrder", orderId);
			long cfgVersion = ConfigStore.getInstance().getConfigVersion();
			// A config version of -1 leaves CfgVer out, and any other value, 0 included, is sent.
			if (cfgVersion != -1) {
				params.put("CfgVer", cfgVersion);
			}
			params = this.deviceInfoBuilder.putDeviceInfo(params);
			// Login details go onto the object the device builder returned, and that result
			// becomes the body.
			data.put(bodyKey, this.loginBuilder.putLogin(params));
			// E goes in only after the body is set, so a JSONException above leaves it out.
			data.put("E", "0100");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// After a JSONException the partly filled data is still returned. Only the header is logged:
		// the body carries the stored login credentials.
		Logger.log(TAG, "批价请求", String.valueOf(data.opt("H")));
		return data;
	}
}
