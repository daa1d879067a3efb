/*
 * Reads the payment-type list and the account balance model from a response's "Data" object; both
 * getters return null until parseBody has seen a body with "Data".
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.PayRecord;

import org.json.JSONObject;

public class PayTypesData extends ResponseModel {

	private PayRecord[] payTypes;
	private BalanceInfo account;
	
	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			// A null body or a missing "Data" leaves both fields untouched rather than clearing
			// earlier values.
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
				payTypes = (PayRecord[]) ModelFactory.createArray(PayRecord.class, "PayTypes", jData);
				account = (BalanceInfo) ModelFactory.create(BalanceInfo.class, jData.optJSONObject("Account"));
			}
		}
	}
	
	public PayRecord[] getPayTypes() {
		return payTypes;
	}
	
	public BalanceInfo getAccount() {
		return account;
	}
}
