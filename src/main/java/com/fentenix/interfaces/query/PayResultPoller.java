/*
 * Polls the server for a payment result. queryPayResult saves the order, token and listener, shows
 * a loading dialog, creates a PollResultCallback and sends the first request. That callback either
 * finishes or spends retriesLeft on delayed resends run by PayResultPollerHandler, then offers a
 * continue/cancel dialog. retriesLeft and cancelled are shared with the callback and the dialog
 * listeners.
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
 * 支付结果查询处理
 */
public class PayResultPoller {


    int maxRetries = 3;
    private int retryDelaySeconds = 5;
    int retryDelayMillis;
    Activity activity;
    /**
     * With maxRetries 3 this allows one first request plus three resends before the dialog
     * appears.
     */
    volatile int retriesLeft;
    QueryListener callback;
    QueryRequest request;
    volatile boolean cancelled = false;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so this
     * object must be built on a thread that has one.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PayResultPollerHandler(this);
    String orderId;
    String token;
    CardCallback listener;

    public PayResultPoller(Activity activity) {
        this.activity = activity;
        retryDelayMillis = retryDelaySeconds * 1000;
        retriesLeft = maxRetries;
    }

    /**
     * 开始查询
     */
    private void startQuerying(CardCallback listener) {
        IPayLoadingDialog.showDialog(activity, "正在查询支付结果...");
        callback = new PollResultCallback(this, listener);
    }

    /**
     * 查支付结果
     */
    final void sendRequest(QueryRequest request, QueryListener callback) {
        // Nothing here clears cancelled, so after stopQuery even a restart through message 3 sends
        // no request.
        if (!cancelled) {
            RequestManager.getInstance().requestQr(request, callback);
        }
    }

    /**
     * 查支付结果
     */
    public void queryPayResult(String orderId, String token, CardCallback listener) {
        Logger.info("PayActivity", "queryPayResult() start query payResult");
        this.orderId = orderId;
        this.token = token;
        this.listener = listener;
        request = new QueryRequest(orderId, token);
        startQuerying(listener);
        sendRequest(request, callback);
    }


}
