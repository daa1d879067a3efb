/*
 * Holds one payment method from the server: parse copies the id, pay parameter, invoke text,
 * channel name, numeric channel id and hidden flag. Missing text keys become empty strings and a
 * missing "ChannelID" becomes 0.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodInfo extends BaseResponse {

    /**
     * pay id
     */
    public String payId;

    /**
     * pay parameter
     */
    public String payParam;

    /**
     * pay invoke
     */
    public String invoke;

    /**
     * 计费通道
     */
    public String channel;

    /**
     * channel id
     */
	public int channelId;
    /**
     * hidden flag
     */
    public String hiddenFlag;

    public PayMethodInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            payId = jsonObject.optString("ID");
            payParam = jsonObject.optString("PayParam");
            invoke = jsonObject.optString("Invoke");
            channel = jsonObject.optString("Channel");
			// The explicit 0 default matches optInt's own default, so a missing or non-numeric id
			// reads as 0.
			channelId = jsonObject.optInt("ChannelID", 0);
            hiddenFlag = jsonObject.optString("HiddenFlag");
        }
    }
}
