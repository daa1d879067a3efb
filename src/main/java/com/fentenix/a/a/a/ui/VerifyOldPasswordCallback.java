/*
 * Turns the server's reply to the old-password check into actions on the owning dialog. Both
 * callbacks first close the loading dialog and log the raw reply; onSuccess then parses it as
 * PayTypesData and branches on the header code, while onFailure passes the raw JSON on. Code 0
 * opens the modify-password page, 6004 reports to the callback and closes this dialog, and other
 * codes only show the header message.
 */
package com.fentenix.a.a.a.ui;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.payment.facade.PaymentFacade;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.response.PayTypesData;
import com.fentenix.log.Logger;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Handles the reply to the old-password check for a ModifyPasswordDialog.
 */
class VerifyOldPasswordCallback implements RequestManager.ResponseListener {
    final ModifyPasswordDialog owner;

    VerifyOldPasswordCallback(ModifyPasswordDialog modifyPasswordDialog) {
        owner = modifyPasswordDialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Closed first so the spinner is gone on every branch below, including the toast-only
        // ones.
        IPayLoadingDialog.dismissDialog();
        Logger.info(ModifyPasswordDialog.TAG, "success--->" + response.toString());
        PayTypesData result = (PayTypesData) PayTypesData.create(PayTypesData.class,
                response);
        // Null means the response did not parse. The toast shows Msg, falling back to the network
        // resource string.
        if (result == null) {
            String msg = response.optString("Msg");
            if (TextUtils.isEmpty(msg)) {
                Context context = DeviceInfo.getInstance()
                        .getContext();
                msg = ResourceUtil.getString(context, "ipay_network_unconnent");
            }
            ToastUtil.showLong(owner.context, msg);
        } else {
            String msg = result.getHeader().msg;
            int errCode = result.getHeader().code;
            // On retCode 0 the old password is read again from the field and passed with the
            // callback to PaymentFacade.showModifyPasswordPage. This dialog stays open.
            if (errCode == 0) {
                PaymentFacade.showModifyPasswordPage(owner.context, owner.oldPasswordInput.getText().toString(), owner.callback);
            } else if (6004 == errCode) {
                // The callback gets the parsed result before the toast and the close; with no
                // callback set, only the toast and the close happen.
                if (owner.callback != null) {
                    owner.callback.onData(result);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showLong(owner.context, msg);
                }
                owner.dismissDialog(owner.dialog);
            } else {
                // Any other code leaves the dialog open, and an empty header message shows no
                // toast.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showLong(owner.context, msg);
                }
            }
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        IPayLoadingDialog.dismissDialog();
        Logger.info(ModifyPasswordDialog.TAG, "fail--->" + response.toString());
        // When a callback is set, the failure is left to it and no toast appears.
        if (owner.callback != null) {
            owner.callback.onJson(response);
        } else {
            ToastUtil.showLong(owner.context, "网络连接失败");
        }
    }
}
