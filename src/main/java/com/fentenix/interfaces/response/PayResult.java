/*
 * Turns the body of a pricing reply into typed parts. parseBody looks under the Data object and
 * hands each sub-object or array to ModelFactory, which builds the matching model or gives null.
 * Callers read the parts through the getters after parsing, and each getter may return null when
 * the server left that key out or the part failed to parse.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.GoodsInfo;
import com.fentenix.interfaces.response.data.LinkInfo;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.response.data.RechargeOption;
import com.fentenix.interfaces.response.data.ServiceInfo;
import com.fentenix.interfaces.response.data.SessionInfo;
import com.fentenix.interfaces.response.data.TempTokenInfo;

import org.json.JSONObject;

/**
 * 批价 (/v4/pricing) 响应: session, service config, balance, goods, user, link, pay channels and
 * recharge options. Fields stay null until a body with "Data" is parsed.
 */
public class PayResult extends ResponseModel {

	private SessionInfo sessionInfo;
	private ServiceInfo serviceInfo;
	private BalanceInfo balanceInfo;
	private GoodsInfo goodsInfo;
	private TempTokenInfo tempTokenInfo;
	private LinkInfo linkInfo;
	private PayRecord[] payRecords;
	private RechargeOption[] rechargeOptions;

	@Override
	public void parseBody(JSONObject jo) {
		// A null body, or a body without Data, leaves every field as it was, so a second call with
		// such a body does not clear values from an earlier one.
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
				// JSON keys differ from field names: Auth feeds the session, ClientCfg the service
				// config, Account the balance, Trans the goods, User the temp token and Link the
				// link info.
				sessionInfo = (SessionInfo) ModelFactory.create(SessionInfo.class, jData.optJSONObject("Auth"));
				serviceInfo = (ServiceInfo) ModelFactory.create(ServiceInfo.class, jData.optJSONObject("ClientCfg"));
				balanceInfo = (BalanceInfo) ModelFactory.create(BalanceInfo.class, jData.optJSONObject("Account"));
				goodsInfo = (GoodsInfo) ModelFactory.create(GoodsInfo.class, jData.optJSONObject("Trans"));
				tempTokenInfo = (TempTokenInfo) ModelFactory.create(TempTokenInfo.class, jData.optJSONObject("User"));
				linkInfo = (LinkInfo) ModelFactory.create(LinkInfo.class, jData.optJSONObject("Link"));
				// PayTypes and Selects are arrays. A missing key gives a null array, and an
				// element that is not an object leaves a null slot, so loops over these arrays
				// must check each entry.
				payRecords = (PayRecord[]) ModelFactory.createArray(PayRecord.class, "PayTypes", jData);
				rechargeOptions = (RechargeOption[]) ModelFactory.createArray(RechargeOption.class, "Selects", jData);
			}
		}
	}

	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public BalanceInfo getBalanceInfo() {
		return balanceInfo;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public TempTokenInfo getTempTokenInfo() {
		return tempTokenInfo;
	}

	public LinkInfo getLinkInfo() {
		return linkInfo;
	}

	public PayRecord[] getPayRecords() {
		return payRecords;
	}

	public RechargeOption[] getRechargeOptions() {
		return rechargeOptions;
	}
}
