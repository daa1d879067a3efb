/*
 * Reads a discount entry: parse copies the "tag" and "discount" strings, and org.json's optString
 * gives an empty string for any missing key.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountInfo extends BaseResponse {

    public String tag;

    public String discount;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            tag = jsonObject.optString("tag");
            discount = jsonObject.optString("discount");
        }
    }

}
