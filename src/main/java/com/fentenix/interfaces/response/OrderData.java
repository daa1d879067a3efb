/*
 * Flattens an order response: parseBody reads the order and transaction times from "Data", builds
 * a PayMethodInfo from its "PayOrder" child, and copies that model's fields into the public fields
 * that callers read directly.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.PayMethodInfo;

import org.json.JSONObject;

public class OrderData extends ResponseModel {

	private PayMethodInfo payOrder;

	public String productName;

	public String productDesc;

	public String notifyUrl;

	public String orderNo;

	public String orderTime;

	public String transTime;

	public int amount;

	public boolean enabled;

    @SuppressWarnings("unused")
    private final String tag = OrderData.class.getSimpleName();

	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
	            try {
	                // optString yields an empty string, not null, when the key is absent.
	                orderTime = jData.optString("OT");
	                transTime = jData.optString("TT");
	                payOrder = (PayMethodInfo) ModelFactory.create(PayMethodInfo.class, jData.optJSONObject("PayOrder"));
	                // When "PayOrder" yields no model, the order, product, URL, amount and enabled
	                // fields keep their defaults (null, 0, false).
	                if (payOrder != null) {
	                    orderNo = payOrder.payId;
	                    productName = payOrder.payParam;
	                    productDesc = payOrder.invoke;
	                    notifyUrl = payOrder.channel;
	                    amount = payOrder.channelId;
	                    // Only an exact "Y" sets enabled; any other value, including null, gives
	                    // false.
	                    enabled = "Y".equals(payOrder.hiddenFlag);
	                }
	            } catch (Exception e) {

	                // The exception is printed and swallowed, so fields assigned before it stay
	                // set.
	                e.printStackTrace();
	            }
			}
		}
	}
}
