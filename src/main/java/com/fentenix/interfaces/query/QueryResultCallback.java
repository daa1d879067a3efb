/*
 * Interprets each recharge query reply for PayResultQuery, with the same decision rules as the
 * payment callback. A header code of 0 with PAY_OK ends in listener.onSuccess, PAY_ING or WAIT and
 * codes -1 or -2 are treated as unresolved, and every other result or code ends in
 * listener.onError. Unresolved replies and transport failures go through retryQuery, which spends
 * the query's shared retriesLeft on delayed resends and then shows a continue/cancel dialog.
 */
package com.fentenix.interfaces.query;

import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.d.CardCallback;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.PayResultData;
import com.fentenix.interfaces.response.ResponseStatus;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.IpayCommonDialog;

import org.json.JSONObject;

class QueryResultCallback implements QueryListener {

    final PayResultQuery owner;
    final CardCallback listener;

    QueryResultCallback(PayResultQuery query, CardCallback listener) {
        this.owner = query;
        this.listener = listener;
    }

    /**
     * Example with retriesLeft 3: the first three unresolved replies post message 2 after
     * retryDelayMillis and bring the count to 0; the fourth shows the dialog. The count drops even
     * when handler is null.
     */
    private void retryQuery(String msg) {
        if (owner.retriesLeft > 0) {
            owner.retriesLeft--;
            if (owner.handler != null) {
                owner.handler.sendEmptyMessageDelayed(2, owner.retryDelayMillis);
            }
        } else {
            showRetryDialog(msg);
        }
    }

    private void onQueryUnresolved() {
        retryQuery("未查到支付结果，是否继续查询");
    }

    /**
     * onFailure passes an empty string when the server sends no message, so the default prompt is
     * used; the loading dialog is dismissed before the choice is shown.
     */
    private void showRetryDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "未查到支付结果，是否继续查询";
        }
        IPayLoadingDialog.dismissDialog();
        com.fentenix.ui.widget.IpayCommonDialog.Builder builder = new IpayCommonDialog.Builder(owner.activity);
        builder.setMessageCenter(true);
        builder.setMessage(message).setPositiveButton("继续查询", new ContinueQueryListener(this)).setNegativeButton("取消查询",
                new CancelQueryListener(this)).show();
    }

    /**
     * Runs before each final listener call, removing pending resend messages and setting cancelled
     * so sendRequest ignores later calls.
     */
    public void stopQuery() {
        IPayLoadingDialog.dismissDialog();
        owner.cancelled = true;
        if (owner.handler != null) {
            owner.handler.removeMessages(2);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        PayResultData data = (PayResultData) ResponseModel.create(PayResultData.class, json);
        // If parsing yields null the code stays -1, which leads to a retry, not an error.
        int code = -1;
        if (data != null) {
            code = data.getHeader().code;
        }
        Logger.debug("QueryPayResult", "QueryChargeResult:", json.toString());

        if (code == 0) {
            String payResult = data.getResult();
            if ("PAY_OK".equals(payResult)) {
                stopQuery();
                if (listener != null) {
                    listener.onSuccess(data);
                }
            } else if ("PAY_ING".equals(payResult) || "WAIT".equals(payResult)) {
                onQueryUnresolved();
            } else {
                stopQuery();
                if (listener != null) {
                    listener.onError(data);
                }
            }
        } else if (code == -2 || code == -1) {
            // Treated like a pending result: retried until retriesLeft reaches 0.
            onQueryUnresolved();
        } else  {
            stopQuery();
            if (listener != null) {
                listener.onError(data);
            }
        }
    }

    @Override
    public void onFailure(JSONObject json) {
        ResponseStatus data = (ResponseStatus) ResponseModel.create(ResponseStatus.class, json);
        retryQuery(data != null && !TextUtils.isEmpty(data.getMsg()) ? data.getMsg() : "");
    }

}
