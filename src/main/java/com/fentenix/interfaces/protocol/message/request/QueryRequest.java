/*
 * Query body from a token sent as TT and an order type sent as OT, each left out when empty, with
 * the data logged.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRequest extends BaseRequest {
	String token;
	String orderType;

	public QueryRequest(String token, String orderType) {
		this.token = token;
		this.orderType = orderType;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		try {
			JSONObject params = new JSONObject();
			if (!TextUtils.isEmpty(token))
				params.put("TT", token);
			if (!TextUtils.isEmpty(orderType))
				params.put("OT", orderType);
			data.put(bodyKey, params);
			// The log is inside the try, so it is skipped when a put throws.
			Logger.log("QueryReq", "QueryReq请求数据", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
