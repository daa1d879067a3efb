/*
 * Parses a payment result: the "Pay" child of "Data" supplies three strings, while the account and
 * payment-type list are read from "Data" directly; the getters expose the stored values.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.PayRecord;

import org.json.JSONObject;

public class PayResultData extends ResponseModel {

	String appResp;
	String result;
	String err;
	BalanceInfo account;
	/**
	 * Public as well as exposed through getPayTypes, so callers may read or replace it directly.
	 */
	public PayRecord[] payTypes;
	
	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
			    JSONObject jPay = jData.optJSONObject("Pay");
			    // "Pay" is optional; without it the three strings stay null, but account and
			    // payTypes are still parsed.
			    if (jPay != null) {
			        appResp = jPay.optString("AppResp");
			        result = jPay.optString("Result");
			        err = jPay.optString("Err");
			    }
			    account = (BalanceInfo) ModelFactory.create(BalanceInfo.class, jData.optJSONObject("Account"));
				payTypes = (PayRecord[]) ModelFactory.createArray(PayRecord.class, "PayTypes", jData);
			}
		}
	}

	public BalanceInfo getAccount() {
		return account;
	}

	public String getAppResp() {
		return appResp;
	}

	public String getErr() {
		return err;
	}

	public String getResult() {
		return result;
	}

	public PayRecord[] getPayTypes() {
		return payTypes;
	}


}
