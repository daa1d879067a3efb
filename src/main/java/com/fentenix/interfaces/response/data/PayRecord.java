/*
 * Holds one payment channel as read from one server entry. parse copies the Channel, PayType,
 * PayEx and Name keys into public fields, and the record later travels inside an order whose type
 * and extra go back to the server.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一种支付方式 (PayTypes / RechrTypes entry). Serializable because PayOrder, which holds it, goes
 * into an Intent.
 */
public class PayRecord extends BaseResponse implements Serializable {

    /**
     * 渠道标识, e.g. "gc" game card, "tc" phone card (ChannelUtils decides by it)
     */
    public String channelId;

    /**
     * 支付类型ID, sent back as PayType
     */
    public Integer payType;

    /**
     * 附加参数, sent back as PayEx
     */
    public String payExtra;

    /**
     * 显示名称
     */
    public String name;

    /**
     * ModelFactory builds entries through this no-arg constructor, so it has to stay.
     */
    public PayRecord() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // A null object leaves fields unchanged; a missing PayType reads as 0.
        if (jsonObject != null) {
            // optString gives an empty string, not null, for a missing key, so after parse of a
            // non-null object the string fields hold text.
            channelId = jsonObject.optString("Channel");
            payType = jsonObject.optInt("PayType");
            payExtra = jsonObject.optString("PayEx");
            name = jsonObject.optString("Name");
        }
    }
}
