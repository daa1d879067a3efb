/*
 * Parses a recharge response: parseBody takes the "Data" object and builds client configuration,
 * user and account models from named children, plus two arrays, recharge types and selectable
 * options, via ModelFactory.createArray. The getters only return what parseBody stored, so each is
 * null before a parse that found "Data".
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.response.data.RechargeOption;
import com.fentenix.interfaces.response.data.ServiceInfo;
import com.fentenix.interfaces.response.data.TempTokenInfo;

import org.json.JSONObject;

public class RechargeData extends ResponseModel {

	private BalanceInfo account;
	private TempTokenInfo user;
	private ServiceInfo clientCfg;
	private PayRecord[] rechrTypes;
	private RechargeOption[] selects;
	
	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
			    clientCfg = (ServiceInfo) ModelFactory.create(ServiceInfo.class, jData.optJSONObject("ClientCfg"));
				// Recharge types reuse the PayRecord model but come from the "RechrTypes" key, not
				// "PayTypes" as in the other payment responses.
				rechrTypes = (PayRecord[]) ModelFactory.createArray(PayRecord.class, "RechrTypes", jData);
				user = (TempTokenInfo) ModelFactory.create(TempTokenInfo.class, jData.optJSONObject("User"));
				account = (BalanceInfo) ModelFactory.create(BalanceInfo.class, jData.optJSONObject("Account"));
				selects = (RechargeOption[]) ModelFactory.createArray(RechargeOption.class, "Selects", jData);
			}
		}
	}
	
	public BalanceInfo getAccount() {
		return account;
	}
	
	public ServiceInfo getClientCfg() {
		return clientCfg;
	}
	
	public PayRecord[] getRechrTypes() {
		return rechrTypes;
	}
	
	public TempTokenInfo getUser() {
		return user;
	}
	
	public RechargeOption[] getSelects() {
		return selects;
	}
}
