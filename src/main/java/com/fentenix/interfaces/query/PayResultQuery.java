/*
 * Polls the server for a recharge result, in the same way as the payment poller but sending
 * through rechargeQr. queryRechargeResult saves the order, token and listener, shows a loading
 * dialog, creates a QueryResultCallback and sends the first request. That callback finishes or
 * spends retriesLeft on delayed resends run by QueryHandler, then offers a continue/cancel dialog.
 * retriesLeft and cancelled are shared with the callback and dialog listeners.
 */
package com.fentenix.interfaces.query;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.fentenix.log.Logger;
import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.d.CardCallback;
import com.fentenix.interfaces.f.RequestManager;
import com.fentenix.interfaces.protocol.message.request.QueryRequest;
import com.fentenix.ui.widget.IPayLoadingDialog;

/**
 * 充值结果查询处理
 */
public class PayResultQuery {


    int maxRetries = 3;
    private int retryDelaySeconds = 5;
    int retryDelayMillis;
    Activity activity;
    /**
     * Starts at maxRetries, so with 3 there is one first request and three resends before the
     * dialog.
     */
    volatile int retriesLeft;
    QueryListener callback;
    QueryRequest request;
    volatile boolean cancelled = false;

    /**
     * Bound to the constructing thread's Looper by the no-argument Handler constructor, so the
     * query must be created on a thread that has one.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new QueryHandler(this);
    String orderId;
    String token;
    CardCallback listener;

    public PayResultQuery(Activity activity) {
        this.activity = activity;
        retryDelayMillis = retryDelaySeconds * 1000;
        retriesLeft = maxRetries;
    }

    /**
     * 开始查询
     */
    private void startQuerying(CardCallback listener) {
        IPayLoadingDialog.showDialog(activity, "正在查充值结果...");
        callback = new QueryResultCallback(this, listener);
    }

    /**
     * 查充值结果
     */
    final void sendRequest(QueryRequest request, QueryListener callback) {
        // QueryResultCallback.stopQuery sets cancelled and nothing here clears it, so afterwards
        // even a restart sends nothing.
        if (!cancelled) {
            RequestManager.getInstance().rechargeQr(request, callback);
        }
    }

    /**
     * 查充值结果
     */
    public void queryRechargeResult(String orderId, String token, CardCallback listener) {
        Logger.info("PayActivity", "queryPayResult() start query payResult");
        this.orderId = orderId;
        this.token = token;
        this.listener = listener;
        request = new QueryRequest(orderId, token);
        startQuerying(listener);
        sendRequest(request, callback);
    }


}
