/*
 * Handles the server reply to the login request from LoginDialog.doLogin, reading the owner's
 * context, callback and dialog when the reply arrives. Both paths first dismiss the loading dialog
 * that LoginDialog.onClick showed. Header code 0 hands the AuthData to the callback and closes the
 * dialog, codes 5515 and 5521 hand over the raw JSON and close it, and any other result shows a
 * toast and leaves the dialog open for another try.
 */
package com.fentenix.a.a.a.ui;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.response.AuthData;
import com.fentenix.log.Logger;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

class LoginCallback implements RequestManager.ResponseListener {

    final LoginDialog owner;

    LoginCallback(LoginDialog loginDialog) {
        owner = loginDialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        IPayLoadingDialog.dismissDialog();
        Logger.debug(LoginDialog.TAG, "onLoginSuccessListener--> ",
                response.toString());
        AuthData result = (AuthData) AuthData.create(AuthData.class, response);
        // When parsing yields null, the reply's top-level Msg field is shown, falling back to the
        // ipay_network_unconnent string resource if that is empty.
        if (result == null) {
            String msg = response.optString("Msg");
            if (TextUtils.isEmpty(msg)) {
                Context context = DeviceInfo.getInstance()
                        .getContext();
                msg = ResourceUtil.getString(context, "ipay_network_unconnent");
            }
            ToastUtil.showLong(owner.context, msg);
        } else {
            int errCode = result.getHeader().code;
            if (errCode == 0) {
                // The callback is optional; without one a successful login still shows its toast
                // and closes the dialog.
                if (owner.callback != null) {
                    owner.callback.onData(result);
                }
                ToastUtil.showShort(owner.context, "登录成功");
                owner.dismissDialog(owner.dialog);
            } else if (errCode == 5515 || errCode == 5521) {
                if (owner.callback != null) {
                    owner.callback.onJson(response);
                }
                owner.dismissDialog(owner.dialog);
            } else {
                // An empty header message gets the same string-resource fallback as the
                // null-result branch.
                String msg = result.getHeader().msg;
                if (TextUtils.isEmpty(msg)) {
                    Context context = DeviceInfo.getInstance()
                            .getContext();
                    msg = ResourceUtil
                            .getString(context, "ipay_network_unconnent");
                }
                ToastUtil.showLong(owner.context, msg);
            }
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        IPayLoadingDialog.dismissDialog();
        Logger.debug(LoginDialog.TAG, "onLogin Error",
                response.toString());
        // With a callback the caller receives the failure JSON and no toast appears; the fixed
        // network-failure toast shows only when no callback is set.
        if (owner.callback != null) {
            owner.callback.onJson(response);
        } else {
            ToastUtil.showLong(owner.context, "网络连接失败");
        }
    }
}
