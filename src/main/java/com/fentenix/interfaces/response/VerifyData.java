/*
 * Pulls the "Verify" child of the response's "Data" object into a QueryResult via
 * ModelFactory.create; getVerify returns null until parseBody has processed a body containing
 * "Data".
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.network.base.ModelFactory;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.data.QueryResult;

import org.json.JSONObject;

public class VerifyData extends ResponseModel {

	private QueryResult verify;
	
	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
				verify = (QueryResult) ModelFactory.create(QueryResult.class, jData.optJSONObject("Verify"));
			}
		}
	}
	
	public QueryResult getVerify() {
		return verify;
	}

}
