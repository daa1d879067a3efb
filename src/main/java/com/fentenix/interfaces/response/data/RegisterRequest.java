/*
 * Writes registration data into an outgoing JSON request under "Reg", taking every value from a
 * ChargeInfo that setRegisterInfo must supply first; parse does nothing.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.f.a.BaseResponse;
import com.fentenix.interfaces.security.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest extends BaseResponse {
    /**
     * Source of the phone, password, register type, verify code and token; null until
     * setRegisterInfo is called.
     */
    private ChargeInfo registerInfo;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
    }

    /**
     * Returns null when the input is null or setRegisterInfo has not been called; otherwise
     * returns the caller's object with "Reg" added, holding the password after
     * PasswordEncoder.encode.
     */
    public JSONObject putRegister(JSONObject jsonObject) throws JSONException {
        JSONObject result = null;
        if (jsonObject != null && registerInfo != null) {
            JSONObject registerJsonObject = new JSONObject();
            registerJsonObject.put("LName", registerInfo.getPhone());
            // The product id is encoded with PasswordEncoder before it is sent; the other values go
            // out as given.
            registerJsonObject.put("Pwd", PasswordEncoder.encode(registerInfo.getPassword()));
            registerJsonObject.put("Type", registerInfo.getRegisterType());
            registerJsonObject.put("VCode", registerInfo.getVerifyCode());
            registerJsonObject.put("ForToken", registerInfo.getForToken());
            result = jsonObject.put("Reg", registerJsonObject);
        }

        return result;
    }

    public void setRegisterInfo(ChargeInfo registerInfo) {
        this.registerInfo = registerInfo;
    }
}
