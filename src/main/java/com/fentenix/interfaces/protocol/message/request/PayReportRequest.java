/*
 * Payment report body from a type and a report string, each left out when empty, with the finished
 * data logged.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReportRequest extends BaseRequest {

	String type;
	String report;

	public PayReportRequest(String type, String report) {
		this.type = type;
		this.report = report;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {

		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(type))
				params.put("Type", type);

			if (!TextUtils.isEmpty(report))
				params.put("Report", report);

			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Logging sits after the catch, so the data is logged even when building the body failed.
		Logger.log("PayReportReq", "支付上报--->", data.toString());
		return data;
	}

}
