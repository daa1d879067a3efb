/*
 * Handles the server reply to RegisterDialog's SMS-code verification request. Both paths dismiss
 * the loading dialog first. A reply that parses into VerifyData with header code 0 is routed by
 * its verify result, while a null parse or a non-zero code shows an error toast. A failed request
 * passes its JSON to the owner's callback or shows a fixed toast.
 */
package com.fentenix.a.a.a.ui;

import android.content.Context;

import com.fentenix.DeviceInfo;
import com.fentenix.payment.facade.PaymentFacade;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.response.data.QueryResult;
import com.fentenix.interfaces.response.VerifyData;
import com.fentenix.log.Logger;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

class RegisterCallback implements RequestManager.ResponseListener {

    /**
     * Read for context, callback and accountInfo, all of which RegisterDialog.show copies from the
     * LoginDialog singleton.
     */
    final RegisterDialog owner;

    RegisterCallback(RegisterDialog registerDialog) {
        owner = registerDialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        IPayLoadingDialog.dismissDialog();
        Logger.info(RegisterDialog.TAG, response.toString());
        VerifyData result = (VerifyData) VerifyData.create(VerifyData.class,
                response);
        // A null parse uses the ipay_network_unconnent string resource; a non-zero code shows the
        // header message as it is, with no check for an empty message.
        if (result == null || result.getHeader().code != 0) {
            String msg;
            if (result != null) {
                msg = result.getHeader().msg;
            } else {
                Context context = DeviceInfo.getInstance()
                        .getContext();
                msg = ResourceUtil.getString(context, "ipay_network_unconnent");
            }
            ToastUtil.showLong(owner.context, msg);
        } else {
            QueryResult r = result.getVerify();
            if (r != null) {
                String status = r.result;
                // OK continues to showSetPassword with the shared accountInfo and the LoginDialog
                // singleton's callback. FAIL and Expired only show the server message; other
                // statuses do nothing.
                if ("OK".equals(status)) {
                    PaymentFacade.showSetPassword(owner.context,owner.accountInfo, LoginDialog.getInstance().getCallback());
                } else if ("FAIL".equals(status)) {
                    ToastUtil.showShort(owner.context, r.message);
                } else if ("Expired".equals(status)) {
                    ToastUtil.showShort(owner.context, r.message);
                }
            } else {
                ToastUtil.showLong(owner.context, result.getHeader().msg);
            }
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        // The failure path mirrors LoginCallback: callback first, fixed network-failure toast only
        // without one.
        IPayLoadingDialog.dismissDialog();
        Logger.info(RegisterDialog.TAG, response.toString());
        if (owner.callback != null) {
            owner.callback.onJson(response);
        } else {
            ToastUtil.showLong(owner.context, "网络连接失败");
        }
    }
}
