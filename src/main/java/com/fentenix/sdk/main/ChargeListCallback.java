/*
 * Receives the recharge-history reply requested by PayController.queryChargeList and closes the
 * loading dialog that call opened. On success it stores the parsed RechargeData in PaymentContext
 * and posts message code 90303 to the controller's handler.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.os.Message;

import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.response.RechargeData;
import com.fentenix.log.Logger;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

class ChargeListCallback implements QueryListener {
    final PayController outer;
    final Activity activity;

    ChargeListCallback(PayController outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonobj) {
        // A null reply only closes the dialog; no data is stored and no message is posted.
        IPayLoadingDialog.dismissDialog();

        Logger.debug(outer.tag,"获取充值列表",String.valueOf(jsonobj));
        if (jsonobj != null) {
            Logger.debug(outer.tag, jsonobj.toString());
            RechargeData response = (RechargeData) RechargeData.create(RechargeData.class, jsonobj);
            // Stored before the message is sent, so whatever handles 90303 already finds the new
            // data in PaymentContext.
            PaymentContext.getInstance().applyPayDetail(response);
            Message msg = new Message();
            msg.what = 90303;
            outer.handler.sendMessage(msg);
        }

    }

    @Override
    public void onFailure(JSONObject jsonobj) {
        IPayLoadingDialog.dismissDialog();
        // A null failure reply closes the dialog without any notice; otherwise the server's Msg
        // field is shown as a toast.
        if (jsonobj != null) {
            Logger.debug("QueryCharge", "json fail" + jsonobj.toString());
            ToastUtil.showMessage(activity, jsonobj.optString("Msg"));
        }
    }

}
