/*
 * Wraps a PayOrder in a request. The order produces its own JSON as a recharge or a normal order,
 * that JSON becomes the body, and the whole data is logged.
 */
package com.fentenix.interfaces.protocol.message.request;

import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.interfaces.f.a.BaseRequest;
import com.fentenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest extends BaseRequest {
	private PayOrder order;

	public PayOrderRequest(PayOrder order) {
		this.order = order;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		// A null order returns null just like null data, so no request is built.
		if (data == null || this.order == null) {
			return null;
		}

		JSONObject body = null;
		if (order.isRecharge()) {
			body = this.order.toRechargeJson();
		} else {
			body = this.order.toJson();
		}
		try {
			data.put(bodyKey, body);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.log("PayOrderReq", "PayOrderReq下单请求--->", data.toString());
		return data;
	}

}
