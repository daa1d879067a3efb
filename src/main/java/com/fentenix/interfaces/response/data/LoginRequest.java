/*
 * Writes login credentials into an outgoing JSON request under "Login". Credentials passed to the
 * constructor win when both name and password are non-empty, and they are tagged "LP"; otherwise
 * the ones stored in AccountManager are used and tagged "LV". parse does nothing, so the class
 * only builds requests.
 */
package com.fentenix.interfaces.response.data;

import android.text.TextUtils;

import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.bean.LoginParams;
import com.fentenix.interfaces.f.a.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseResponse {
    /**
     * Null after the no-argument constructor, which sends putLogin straight to the stored
     * credentials.
     */
    private LoginParams account;

    public LoginRequest() {
    }

    public LoginRequest(LoginParams account) {
        this.account = account;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

    }

    /**
     * Returns the same object it was given, with "Login" added when usable credentials exist; null
     * in gives null out, and if neither source has both a name and a password the object comes
     * back unchanged.
     */
    public JSONObject putLogin(JSONObject jsonObject) throws JSONException {
        JSONObject result = jsonObject;

        if (jsonObject != null) {
            if (account == null || TextUtils.isEmpty(account.getName()) ||
                    TextUtils.isEmpty(account.getPassword())) {
                LoginParams accountAuthentication =
                        AccountManager.getInstance().getAuthentication();
                if (accountAuthentication != null &&
                        !TextUtils.isEmpty(accountAuthentication.getName()) &&
                        !TextUtils.isEmpty(accountAuthentication.getPassword())) {
                    JSONObject loginJsonObject = new JSONObject();
                    loginJsonObject.put("Type", "LV");
                    loginJsonObject.put("Name", accountAuthentication.getName());
                    loginJsonObject.put("Pwd", accountAuthentication.getPassword());
                    // JSONObject.put returns the object itself, so result still points at the
                    // caller's object.
                    result = jsonObject.put("Login", loginJsonObject);
                }
            } else {
                JSONObject loginJsonObject = new JSONObject();
                loginJsonObject.put("Type", "LP");
                loginJsonObject.put("Name", account.getName());
                loginJsonObject.put("Pwd", account.getPassword());
                result = jsonObject.put("Login", loginJsonObject);
            }
        }

        return result;

    }
}
