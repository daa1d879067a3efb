/*
 * Recharge body from a recharge amount, the stored config version and device details, placed under
 * bodyKey in the outer data.
 */
package com.fentenix.interfaces.protocol.message.request;

import com.fentenix.interfaces.payment.ConfigStore;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.interfaces.response.data.DeviceInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRequest extends BaseRequest {
	private DeviceInfoRequest deviceInfoBuilder;
	private long rechargeAmount;

	public RechargeRequest() {
		this.deviceInfoBuilder = new DeviceInfoRequest();
		this.rechargeAmount = 0;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			// Rechr is sent only for an amount above zero, and the constructor starts the amount
			// at 0.
			if (this.rechargeAmount > 0) {
				params.put("Rechr", this.rechargeAmount);
			}
			long cfgVersion = ConfigStore.getInstance().getConfigVersion();
			// As in PriceRequest, a config version of -1 leaves CfgVer out.
			if (cfgVersion != -1) {
				params.put("CfgVer", cfgVersion);
			}

			params = this.deviceInfoBuilder.putDeviceInfo(params);
			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
