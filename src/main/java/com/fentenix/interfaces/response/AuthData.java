/*
 * Parses a response body into typed sub-models: parseBody looks up the "Data" object, hands each
 * named child ("Account", "Auth", "User", "Trans", "Guide") to ModelFactory.create and the
 * "PayTypes" key to ModelFactory.createArray, and stores the results in fields that the getters
 * return. Call parseBody before any getter; until then every getter returns null.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.EmptyResponse;
import com.fentenix.interfaces.response.data.GoodsInfo;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.response.data.SessionInfo;
import com.fentenix.interfaces.response.data.TempTokenInfo;

import org.json.JSONObject;

public class AuthData extends ResponseModel {

	private SessionInfo auth;
	private BalanceInfo account;
	private TempTokenInfo user;
	private GoodsInfo trans;
	private PayRecord[] payTypes;
	private EmptyResponse guide;
	
	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			// Everything sits under "Data"; if the body or that object is missing, no field is
			// assigned, so earlier values (or null) remain.
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
				account = (BalanceInfo) ModelFactory.create(BalanceInfo.class, jData.optJSONObject("Account"));
				auth = (SessionInfo) ModelFactory.create(SessionInfo.class, jData.optJSONObject("Auth"));
				user = (TempTokenInfo) ModelFactory.create(TempTokenInfo.class, jData.optJSONObject("User"));
				trans = (GoodsInfo) ModelFactory.create(GoodsInfo.class, jData.optJSONObject("Trans"));
				guide = (EmptyResponse) ModelFactory.create(EmptyResponse.class, jData.optJSONObject("Guide"));
				// The array is looked up by key on jData instead of from an extracted child
				// object.
				payTypes = (PayRecord[]) ModelFactory.createArray(PayRecord.class, "PayTypes", jData);
			}
		}
	}
	
	public SessionInfo getAuth() {
		return auth;
	}
	
	public BalanceInfo getAccount() {
		return account;
	}
	
	public TempTokenInfo getUser() {
		return user;
	}
	
	public GoodsInfo getTrans() {
		return trans;
	}
	
	public PayRecord[] getPayTypes() {
		return payTypes;
	}
	
    public EmptyResponse getGuide() {
        return guide;
    }
}
