/*
 * Holds a session id and its expiry, both read as strings from "SID" and "Expire"; the expiry
 * stays text and is not converted to a number here.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo extends BaseResponse {

    /**
     * session id
     */
    public String sessionId;

    /**
     * 过期时间
     */
    public String expireTime;

    public SessionInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            sessionId = jsonObject.optString("SID");
            expireTime = jsonObject.optString("Expire");
        }
    }
}
