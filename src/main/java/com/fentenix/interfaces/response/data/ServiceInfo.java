/*
 * Holds service and support settings from the server: a QQ contact, config version, help URL,
 * icon, phone number and currency unit. parse copies each from its key, and because org.json keys
 * are case-sensitive, mixed spellings such as "QQ", "cfgversion" and "helpURL" must match the
 * reply exactly.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfo extends BaseResponse {

    /**
     * qq
     */
    public String qq;

    /**
     * 配置版本
     */
    public String configVersion;

    /**
     * 帮助url
     */
    public String helpUrl;

    /**
     * icon
     */
    public String icon;

    /**
     * 客服电话
     */
    public String tel;

    /**
     * 货币单位
     */
    public String unit;

    public ServiceInfo() {
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            qq = jsonObject.optString("QQ");
            configVersion = jsonObject.optString("cfgversion");
            helpUrl = jsonObject.optString("helpURL");
            icon = jsonObject.optString("icon");
            tel = jsonObject.optString("tel");
            unit = jsonObject.optString("unit");
        }
    }
}
