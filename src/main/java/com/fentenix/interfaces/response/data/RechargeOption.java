/*
 * Describes one recharge amount offered to the user and whether it starts selected; parse reads
 * "Rechr" as a long and "Selected" as a boolean.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOption extends BaseResponse {

    /**
     * 充值金额
     */
    public long rechargeAmount;

    /**
     * 是否默认被选中
     */
    public boolean selected;

    public RechargeOption() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            rechargeAmount = jsonObject.optLong("Rechr");
            // A missing or non-boolean "Selected" value counts as not selected.
            selected = jsonObject.optBoolean("Selected", false);
        }
    }
}
