/*
 * Handles the place-order reply requested by PayController.requestOrder and decides the next step
 * of the payment. It closes the loading dialog and reports the result code as an analytics event.
 * On code 0 it stores the OrderData in the controller, then either queries the result, opens a web
 * payment or hands the order to a plugin, according to productDesc. Other codes lead to a status
 * query, a retry dialog, a handler message or a toast. The RequestParams it carries is the
 * PayCallback that receives the final outcome.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.d.RequestParams;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.interfaces.response.OrderData;
import com.fentenix.interfaces.response.ResponseStatus;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.log.Logger;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.analytics.EventReporter;
import com.fentenix.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OrderCallback implements QueryListener {
    final PayController outer;
    final PayOrder order;
    final Activity activity;
    final RequestParams payCallback;

    OrderCallback(PayController outer, PayOrder order, Activity activity, RequestParams payCallback) {
        this.outer = outer;
        this.order = order;
        this.activity = activity;
        this.payCallback = payCallback;
    }

    @Override
    public void onSuccess(JSONObject jsonobj) {
        Logger.debug(outer.tag, "下单响应结果", jsonobj.toString());
        IPayLoadingDialog.dismissDialog();

        // A null result leads to the network toast in the final else branch.
        OrderData response = (OrderData) ResponseModel.create(OrderData.class, jsonobj);
        if (response != null) {
            int code = response.getHeader().code;
            String msg = response.getHeader().msg;
            Map<String, String> map = new HashMap<String, String>();
            map.put("paytype", String.valueOf(order.getPayTypeId()));
            map.put("code", String.valueOf(code));
            // Recharge and normal payments are reported under different event names, each carrying
            // the pay type and the raw server code.
            if (order.isRecharge()) {
                EventReporter.report("recharge_pay_interface", map);
            } else {
                EventReporter.report("pay_interface", map);
            }

            if (code == 0) {
                // Kept in the controller because PayCallback.onSuccess and the retry dialog later
                // query with this response's transTime and orderTime.
                outer.orderResponse = response;
                // A productDesc of "NO" skips the payment step and queries the result at once,
                // with transTime as the transaction id; queryOrder falls back to PaymentContext
                // when that id is empty.
                if (response.productDesc.equals("NO")) {
                    outer.queryOrder(activity, order.isRecharge(), response.transTime, response.orderTime);
                } else if (!TextUtils.isEmpty(response.productName)) {
                    // 填写desc.
                    order.setDescription(response.productName);
                    // 填写其他
                    order.setCallbackInfo(response.notifyUrl);
                    // 支付分类
                    if (response.productDesc.equals("WEB")) {
                        // 直接Web支付.
                        outer.openWebPay(activity, order, payCallback);
                    } else if (response.productDesc.equals("SDK")) {
                        // 客户端的支付分类.
                        outer.invokePayChannel(activity, order, payCallback);
                    } else {
                        // Any productDesc other than WEB, including SDK, goes to a plugin, so the
                        // last two branches behave the same.
                        outer.invokePayChannel(activity, order, payCallback);
                    }
                } else {
                    // An empty productName ends the flow with a failure sent to the caller's
                    // callback, which for orders from PayController is PayCallback and posts
                    // 90502.
                    if (payCallback != null) {
                        payCallback.onFail("支付通道维护中，请使用其他方式支付");
                    }
                }
            } else if (code == 5513) {
                // For 5513 the query uses the order's own transaction id and the order time of the
                // response stored earlier, or an empty string if none is stored yet.
                String transid = order.getTransactionId();
                String ordertime = outer.orderResponse != null ? outer.orderResponse.orderTime : "";
                outer.queryOrder(activity, order.isRecharge(), transid, ordertime);
            } else if (code == 5512) {//弹窗继续支付
                outer.showErrorDialog(activity, order.isRecharge(), msg);
            } else if (code == 5515 || code == 5521) {
                Message message = MessageFactory.obtainResultMessage(code,
                        msg, "");
                outer.handler.sendMessage(message);
            } else if (code == 6201) {
                Message message = MessageFactory.obtainResultMessage(code,
                        msg, "");
                outer.handler.sendMessage(message);
            } else {
                // Any other code shows the server message as a toast without calling the callback.
                ToastUtil.showMessage(activity, msg);
            }
        } else {
            ToastUtil.showToast(activity, "网络异常，请重试");
            Logger.error(outer.tag, "订单请求响应为空或者CmdID不对!!!");
        }
    }

    @Override
    public void onFailure(JSONObject jsonobj) {
        IPayLoadingDialog.dismissDialog();
        Logger.error(outer.tag, "订单请求响应onError回调!!!");
        // The failure body is parsed as ResponseStatus; a missing or empty message leaves only the
        // closed dialog.
        ResponseStatus status = (ResponseStatus) ResponseModel.create(
                ResponseStatus.class, jsonobj);
        if (status != null && !TextUtils.isEmpty(status.getMsg())) {
            ToastUtil.showToast(activity, status.getMsg());
        }
    }
}
