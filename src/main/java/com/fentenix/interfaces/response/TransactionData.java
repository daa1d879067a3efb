/*
 * Parses a transaction response by building session, user, account and goods models from the named
 * children of "Data", and a payment-type array from its "PayTypes" key; the getters return those
 * stored references. It reads the same keys as AuthData apart from "Guide", mapping each key to
 * the same model type.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.GoodsInfo;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.response.data.SessionInfo;
import com.fentenix.interfaces.response.data.TempTokenInfo;

import org.json.JSONObject;

public class TransactionData extends ResponseModel {

	private SessionInfo auth;
	private TempTokenInfo user;
	private BalanceInfo account;
	private GoodsInfo trans;
	private PayRecord[] payTypes;

	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			// Without "Data", parseBody assigns nothing, so values from an earlier parse remain.
			if (jData != null) {
				auth = (SessionInfo) ModelFactory.create(SessionInfo.class, jData.optJSONObject("Auth"));
				user = (TempTokenInfo) ModelFactory.create(TempTokenInfo.class, jData.optJSONObject("User"));
				account = (BalanceInfo) ModelFactory.create(BalanceInfo.class, jData.optJSONObject("Account"));
				trans = (GoodsInfo) ModelFactory.create(GoodsInfo.class, jData.optJSONObject("Trans"));
				// The array is looked up by key on jData instead of from an extracted child.
				payTypes = (PayRecord[]) ModelFactory.createArray(PayRecord.class, "PayTypes", jData);
			}
		}
	}

	public SessionInfo getAuth() {
		return auth;
	}

	public TempTokenInfo getUser() {
		return user;
	}

	public BalanceInfo getAccount() {
		return account;
	}

	public GoodsInfo getTrans() {
		return trans;
	}

	public PayRecord[] getPayTypes() {
		return payTypes;
	}
}
