/*
 * Stands for a reply with no body; parse ignores its input, so no fields are ever set.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空响应类
 */
public class EmptyResponse extends BaseResponse {

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
    }

}
