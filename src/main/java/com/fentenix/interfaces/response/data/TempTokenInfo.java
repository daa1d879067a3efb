/*
 * Holds a temporary token reply: the token, login name, numeric user id, a voucher and the
 * voucher's expiry. parse reads the text keys as strings and "UID" and "VExpire" as numbers, so
 * missing numeric keys become 0.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TempTokenInfo extends BaseResponse {

    /**
     * 临时Token
     */
    public String tempToken;

    /**
     * 登录名
     */
    public String loginName;

    /**
     * 用户ID
     */
    public int userId;

    /**
     * 凭证
     */
    public String voucher;

    /**
     * 凭证到期时间
     */
    public long voucherExpire;

    public TempTokenInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            tempToken = jsonObject.optString("TempToken");
            loginName = jsonObject.optString("LName");
            userId = jsonObject.optInt("UID");
            voucher = jsonObject.optString("Voucher");
            voucherExpire = jsonObject.optLong("VExpire");
        }
    }
}
