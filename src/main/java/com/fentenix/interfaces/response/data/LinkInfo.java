/*
 * Holds a titled link read from the "title" and "url" keys; null input leaves both fields null,
 * and missing keys give empty strings.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkInfo extends BaseResponse {

    /**
     * 标题
     */
    public String title;

    /**
     * url
     */
    public String url;

    public LinkInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            title = jsonObject.optString("title");
            url = jsonObject.optString("url");
        }
    }
}
