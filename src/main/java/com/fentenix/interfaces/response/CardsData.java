/*
 * Extracts the "Cards" array from the response's "Data" object as PayLimitInfo models; getCards
 * returns null until parseBody has run on a body containing "Data".
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.PayLimitInfo;

import org.json.JSONObject;

public class CardsData extends ResponseModel {

	private PayLimitInfo[] cards;

	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
				cards = (PayLimitInfo[]) ModelFactory.createArray(PayLimitInfo.class, "Cards", jData);
			}
		}
	}
	
	public PayLimitInfo[] getCards() {
		return cards;
	}
}
