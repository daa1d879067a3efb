/*
 * Reads one goods entry from JSON: parse maps "ID", "GName", "Price", "Tip" and "TT" onto the
 * public fields, so a missing key gives an empty string or a zero price.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo extends BaseResponse {

    /**
     * 商品ID
     */
    public String goodsId;

    /**
     * 商品名称
     */
    public String goodsName;

    /**
     * 商品价格
     */
    public long price;

    /**
     * 商品tips
     */
    public String tip;

    /**
     * 标识
     */
    public String tagText;

    public GoodsInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            goodsId = jsonObject.optString("ID");
            goodsName = jsonObject.optString("GName");
            // Price is read as a long; a missing or non-numeric value becomes 0.
            price = jsonObject.optLong("Price");
            tip = jsonObject.optString("Tip");
            tagText = jsonObject.optString("TT");
        }
    }
}
