/*
 * Copies polling status fields from "Data" into public fields; missing keys give empty strings, or
 * a wait of 0.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.f.a.ResponseModel;

import org.json.JSONObject;

public class PollResult extends ResponseModel {

	public String result;
	public String msg;
	public int wait;
	public String gurl;
	public String notice;

	@Override
	public void parseBody(JSONObject jo) {
		if (jo != null) {
			JSONObject jData = jo.optJSONObject("Data");
			if (jData != null) {
				result = jData.optString("Result");
				msg = jData.optString("Msg");
				wait = jData.optInt("Wait");
				gurl = jData.optString("GURL");
				// JSON keys are case-sensitive, so "MSG" here and "Msg" above are separate
				// entries.
				notice = jData.optString("MSG");
			}
		}
	}
}
