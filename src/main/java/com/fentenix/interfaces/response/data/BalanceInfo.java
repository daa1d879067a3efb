/*
 * Holds a balance reply: parse copies the "VC" count into virtualCoin and the "Status" text into
 * status, and leaves both fields untouched when given null.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfo extends BaseResponse {

    /**
     * 余额
     */
    public long virtualCoin;

    /**
     * 状态
     */
    public String status;

    public BalanceInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            virtualCoin = jsonObject.optLong("VC");
            status = jsonObject.optString("Status");
        }
    }

}
