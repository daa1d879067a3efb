/*
 * Holds the result of a payment query: the result text, an expiry value, a message, a wait time in
 * seconds and a remaining count, each copied by parse from its key.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryResult extends BaseResponse {

    /**
     * 支付结果
     */
    public String result;
	
	public long expire;
	
	public String message;
    
	/**
	 * 等待时间
	 */
	public int waitSeconds;

    /**
     * 剩余次数
     */
    public int remain;
    private final String tag = QueryResult.class.getSimpleName();


    public QueryResult() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Numeric keys read as 0 when missing, so a reply without "Wait" or "Remain" reports
            // no wait and no remaining count.
            waitSeconds = jsonObject.optInt("Wait");
            result = jsonObject.optString("Result");
            remain = jsonObject.optInt("Remain");
            expire = jsonObject.optLong("Expire");
			message = jsonObject.optString("Msg");
        }
    }
}
