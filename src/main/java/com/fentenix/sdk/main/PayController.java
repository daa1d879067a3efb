/*
 * Drives one payment or recharge at a time, from the order request to the final result, posting
 * outcomes as Messages to a Handler the host supplies through setHandler. startPay and
 * payWithRecharge store the order, check that the needed app is installed, show a loading dialog
 * and request an order; OrderCallback then picks a web payment, a plugin or a direct result query.
 * PayCallback turns a reported success into a status query and a cancel or failure into messages,
 * while the query callbacks update PaymentContext and post the final code. order, orderResponse
 * and payCallback are shared with the callback and dialog classes in this package.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentenix.interfaces.PayPlugin;
import com.fentenix.interfaces.d.CardCallback;
import com.fentenix.interfaces.d.RequestParams;
import com.fentenix.interfaces.payment.PayOrder;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.RequestManager;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.protocol.message.request.RechargeRequest;
import com.fentenix.interfaces.response.OrderData;
import com.fentenix.interfaces.response.PayResultData;
import com.fentenix.interfaces.query.PayResultPoller;
import com.fentenix.interfaces.query.PayResultQuery;
import com.fentenix.interfaces.status.PayStatusMapper;
import com.fentenix.log.Logger;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.ui.widget.IpayCommonDialog;
import com.fentenix.util.AppUtils;
import com.fentenix.util.ChannelUtils;
import com.fentenix.analytics.EventReporter;

import java.util.HashMap;
import java.util.Map;

// 支付中心
public class PayController {
    /**
     * Must be set through setHandler before a payment starts, since every result path posts to it.
     */
    protected Handler handler;
    /**
     * Remembered by startPay so retryPay can start again with the same mode.
     */
    private int payMode;

    /**
     * The order in progress; replaced by each startPay or payWithRecharge and reused by retryPay,
     * resumePay and the event reports.
     */
    public PayOrder order;// 这个支付信息
    /**
     * Set by OrderCallback on result code 0 and read when the result is queried after payment or
     * from the retry dialog.
     */
    OrderData orderResponse;// 下单后的接口详细信息
    /**
     * Assigned in openWebPay so that notifyPayState has a callback to report to; while it is null,
     * notifyPayState ignores every state.
     */
    RequestParams payCallback;// 之前的支付处理回调

    private static PayController sInstance;
    final String tag = PayController.class.getSimpleName();

    public static synchronized PayController getInstance() {
        if (sInstance == null) {
            sInstance = new PayController();
        }
        return sInstance;
    }

    /**
     * Returns the current order channel's pay type as text, or an empty string when there is no
     * order or channel, which callers use to leave out the paytype event field.
     */
    private String getPayType() {
        String payType = "";
        if (order != null) {
            PayRecord payRecord = order.getPayChannel();
            if (payRecord != null) {
                payType = String.valueOf(payRecord.payType);
            }
        }
        return payType;
    }

    // 向服务器请求下单.
    private void requestOrder(Activity activity, PayOrder payOrder, RequestParams callback) {

        // A null order does nothing: no dialog and no request.
        if (payOrder != null) {
            // 加载对话框
            String format = ResourceUtil.getString(activity, "ipay_common_loading");
            // The loading text is a format resource filled with the channel name; phone-card and
            // game-card channels replace it with a fixed charging text.
            String loading = String.format(format, payOrder.getPayChannel().name);
            if (ChannelUtils.PHONE_CARD.equals(payOrder.getChannelId()) || ChannelUtils.GAME_CARD.equals(payOrder.getChannelId())) {
                loading = ResourceUtil.getString(activity, "ipay_common_loading_charge");
            }
            IPayLoadingDialog.showDialog(activity, loading);
            // 请求下单.
            RequestManager.getInstance().pay(payOrder, new OrderCallback(this, payOrder, activity, callback));

        }
    }

    // 支付状态通知回调
    public void notifyPayState(int state) {
        // Maps a state to the stored callback: 0 success, 2 cancel with code -1, 3 maintenance
        // failure, 4 and 5 post 90601 and 90602 with app-install hints straight to the handler,
        // and any other value a generic failure.
        if (payCallback != null) {
            if (state == 0) {
                payCallback.onSuccess();
            } else if (state == 2) {
                payCallback.onCancel(-1);
            } else if (state == 3) {
                payCallback.onFail("支付通道维护中，请使用其他方式支付");
            } else if (state == 4) {
                Message msg = MessageFactory.obtainResultMessage(90601, "请安装最新版本QQ客户端.", "");
                handler.sendMessage(msg);
            } else if (state == 5) {
                Message msg = MessageFactory.obtainResultMessage(90602, "微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.", "");
                handler.sendMessage(msg);
            } else {//失败
                payCallback.onFail("支付失败");
            }
        }
    }


    public void retryPay(Activity act) {
        // Starts the stored order again with the stored pay mode, which repeats the app check and
        // sends a new order request.
        startPay(act, order, this.payMode);
    }

    // 充值接口.
    public void payWithRecharge(Activity act, PayOrder payOrder) {//充值
        // The recharge flag set here is what OrderCallback reads to choose the event name and the
        // recharge query.
        payOrder.setRecharge(true);
        this.order = payOrder;
        if (checkPayApp(act, payOrder.getChannelId())) {
            requestOrder(act, payOrder, new PayCallback(act, true));//请求下单
        }
    }

    // 外部调用.
    public void startPay(Activity act, PayOrder payOrder, int payMode) {
        this.payMode = payMode;
        payOrder.setRecharge(false);
        this.order = payOrder;
        if (checkPayApp(act, payOrder.getChannelId())) {
            requestOrder(act, payOrder, new PayCallback(act, false));//请求下单
        }
    }


    public void invokePayChannel(Activity activity, PayOrder payOrder, RequestParams callback) {
        // 创建支付插件
        PayPlugin plugin = PluginLoader.getInstance().createPlugin(payOrder.getChannelName(), payOrder.getChannelCode());
        if (plugin != null) {
            plugin.startPay(activity, payOrder, callback);//传入插件的回调也就是这里是 callback
        } else {
            Message msg = MessageFactory.obtainResultMessage(90502, "支付方式加载失败", "");
            handler.sendMessage(msg);
        }
    }


    // 结果查询的请求
    public void queryPayStatus(Activity activity, String transid, String orderTime) {
        // Each query uses a new poller with a PayQueryCallback bound to this activity.
        new PayResultPoller(activity).queryPayResult(transid, orderTime, new PayQueryCallback(activity));
    }

    public void queryOrderResult(Activity act, boolean isRecharge, OrderData data) {
        if (data != null) {
            queryOrder(act, isRecharge, data.transTime, data.orderTime);
        }
    }

    public void queryOrder(Activity act, boolean isRecharge, String transid, String ordertime) {
        String trans = transid;
        // An empty transid falls back to the transaction id held in PaymentContext.
        if (TextUtils.isEmpty(trans)) {
            trans = PaymentContext.getInstance().getTransactionId();
        }
        // The recharge flag picks the recharge query, answered by QueryResultCallback, or the
        // payment query, answered by PayQueryCallback; the two post different result codes.
        if (isRecharge) {
            queryRechargeStatus(act, trans, ordertime);
        } else {
            queryPayStatus(act, trans, ordertime);
        }
    }

    public void showErrorDialog(final Activity act, final boolean isRecharge, String message) {

        // The positive button restarts payment through PayDialogListener; the negative button
        // queries the stored order response again through RetryDialogListener.
        new IpayCommonDialog.Builder(act).setMessageCenter(true).setMessage(message).setPositiveButton("重新支付", new PayDialogListener(this, isRecharge, act)).setNegativeButton("继续查询", new RetryDialogListener(this, act, isRecharge)).show();
    }


    public boolean checkPayApp(final Activity act, final String channelId) {
        // Returns false after showing a dialog when the app needed by a WeChat or QQ channel is
        // missing, and true for every other channel; callers skip the order request on false.
        boolean canPay = true;
        if (ChannelUtils.isWeChatPay(channelId)) {
            boolean install = AppUtils.isAppInstalled(act, "com.tencent.mm");
            if (!install) {
                final String msg = "微信支付仅支持6.0.2 及以上版本，请更新安装最新版本微信.";
                IpayCommonDialog.Builder mBuilder = new IpayCommonDialog.Builder(act);
                mBuilder.setMessageCenter(true);
                mBuilder.setMessage(msg);
                mBuilder.setPositiveButton("确定", new WeChatDialogListener(this));
                mBuilder.show();
                canPay = false;
            }
        } else if (ChannelUtils.isQQPay(channelId)) {
            boolean install = AppUtils.isAppInstalled(act, "com.tencent.mobileqq");
            if (!install) {
                final String msg = "请安装最新版本QQ客户端.";
                IpayCommonDialog.Builder mBuilder = new IpayCommonDialog.Builder(act);
                mBuilder.setMessageCenter(true);
                mBuilder.setMessage(msg);
                mBuilder.setPositiveButton("确定", new QqDialogListener(this));
                mBuilder.show();
                canPay = false;
            }
        }
        return canPay;
    }

    /**
     * handler方式来转发消息
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void clearInstance() {
        // The next getInstance builds a fresh controller, which has no handler or order until they
        // are set again.
        sInstance = null;
    }

    public void resumePay(Activity act) {
        // Re-runs the stored order as a recharge, so it repeats the app check and the order
        // request.
        payWithRecharge(act, order);
    }

    // 充值接口--查询支付结果
    public void queryRechargeStatus(Activity activity, String transid, String orderTime) {
        new PayResultQuery(activity).queryRechargeResult(transid, orderTime, new QueryResultCallback(activity));
    }

    public void openWebPay(Activity activity, PayOrder payOrder, RequestParams callback) {
        payCallback = callback;
        Intent intent = null;
        try {
            intent = new Intent(activity, WebActivity.class);
            // The description carries the payment URL here, because OrderCallback copies
            // productName into it before calling openWebPay.
            intent.putExtra(WebActivity.PARAM_URL, payOrder.getDescription());
            intent.putExtra("PARAM_ORDERBEAN", payOrder);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFail("请检测AndroidManifest清单文件");
        }
    }

    public void queryChargeList(Activity act) {
        // The dialog shown here is dismissed by ChargeListCallback on either outcome.
        IPayLoadingDialog.showDialog(act, "加载中...");
        RechargeRequest request = new RechargeRequest();
        RequestManager.getInstance().queryRechargeHistory(request, new ChargeListCallback(this, act));
    }

    /**
     * 结果查询回调
     */
    class PayQueryCallback implements CardCallback {
        Activity activity;

        public PayQueryCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        /**
         * Non-null data posts success code 90500 with the app response and reports pay_success;
         * null data posts 90502.
         */
        @Override
        public void onSuccess(PayResultData data) {
            Logger.info("", "---this is pay query succ---");
            IPayLoadingDialog.dismissDialog();
            if (data != null) {
                Message msg = MessageFactory.obtainResultMessage(90500, "支付成功", data.getAppResp());
                handler.sendMessage(msg);

                reportPayEvent("pay_success");
            } else {
                Message msg = MessageFactory.obtainResultMessage(90502, "支付失败", "");
                handler.sendMessage(msg);
            }
        }

        /**
         * Adds paytype only when getPayType finds one, so an order without a channel reports an
         * empty map.
         */
        private void reportPayEvent(String event) {
            Map<String, String> map = new HashMap<String, String>();
            String payType = getPayType();
            if (!TextUtils.isEmpty(payType)) {
                map.put("paytype", payType);
            }
            EventReporter.report(event, map);
        }

        @Override
        public void onError(PayResultData result) {
            IPayLoadingDialog.dismissDialog();
            String errMsg = "支付失败";
            if (result != null) {
                if (result.getAccount() != null) {
                    // Balance and channel list are refreshed before the failure is posted, so
                    // whatever reads PaymentContext sees current data.
                    PaymentContext.getInstance().setBalance(result.getAccount());
                }
                if (result.getPayTypes() != null) {
                    PaymentContext.getInstance().setChannels(result.getPayTypes());
                }
                // When a result is present, the server's error text replaces the default message.
                errMsg = result.getErr();

                Logger.info(
                        tag,
                        "支付失败onQueryPayResultFail(retCode:["
                                + PayStatusMapper.toResultCode(result.getResult()) + "],errMsg:["
                                + result.getErr() + "])");
                // A PAY_CANCEL result is reported as a cancel event but is still posted with code
                // 90502.
                if ("PAY_CANCEL".equals(result.getResult())) {
                    reportPayEvent("pay_cancel");
                } else {
                    reportPayEvent("pay_fail");
                }
            }

            Message msg = MessageFactory.obtainResultMessage(
                    90502, errMsg, "");
            handler.sendMessage(msg);

        }
    }

    /**
     * 充值查询回调
     */
    class QueryResultCallback implements CardCallback {
        Activity activity;

        public QueryResultCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(PayResultData payData) {
            Logger.info("", "---this is pay query succ---");
            IPayLoadingDialog.dismissDialog();

            // Success code 90300 is posted even when payData is null; non-null data first
            // refreshes balance and channels in PaymentContext.
            if (payData != null) {
                if (payData.getAccount() != null) {
                    PaymentContext.getInstance().setBalance(payData.getAccount());
                }
                if (payData.getPayTypes() != null) {
                    PaymentContext.getInstance().setChannels(payData.getPayTypes());
                }
            }
            Message msg = MessageFactory.obtainResultMessage(90300, "充值成功", "");
            handler.sendMessage(msg);
        }

        @Override
        public void onError(PayResultData result) {
            IPayLoadingDialog.dismissDialog();
            // A null result falls back to a fixed recharge-failure text; both cases post 90504.
            String errMsg = result != null ? result.getErr() : "充值失败";
            Message msg = MessageFactory.obtainResultMessage(90504, errMsg, "");
            handler.sendMessage(msg);
        }


    }

    /**
     * @ClassName: PayCallback
     * @Description:支付完成回调
     */
    class PayCallback implements RequestParams {
        Activity activity;
        boolean isRecharge;

        public PayCallback(Activity activity, boolean isRecharge) {
            this.activity = activity;
            this.isRecharge = isRecharge;
        }

        @Override
        public void onSuccess() {
            Logger.info(tag, "---this is pay succ---");
            IPayLoadingDialog.dismissDialog();
            // A reported success is checked by querying the stored order response, and the query
            // callbacks post the final code; with no stored response, queryOrderResult does
            // nothing.
            queryOrderResult(activity, isRecharge, orderResponse);//先查询
        }

        @Override
        public void onCancel(int code) {
            Logger.info(tag, "---this is pay cancel---");
            IPayLoadingDialog.dismissDialog();
            // Card channels only log the back press; WeChat cancels still query the order result;
            // other channels report pay_cancel and post 90504.
            if (order != null && (ChannelUtils.isGameCardPay(order.getChannelId()) || ChannelUtils.isPhoneCardPay(order.getChannelId()))) {
                Logger.info(tag, "游戏卡、话费充值卡 、点击返回");
            } else if (ChannelUtils.isWeChatPay(order.getChannelId())) {
                queryOrderResult(activity, isRecharge, orderResponse);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                String payType = getPayType();
                if (!TextUtils.isEmpty(payType)) {
                    map.put("paytype", payType);
                }
                EventReporter.report("pay_cancel", map);
                Logger.info(tag, "支付取消 ---> payType = " + payType);
                Message msg = MessageFactory.obtainResultMessage(
                        90504,
                        "支付取消", "");
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onFail(String result) {
            Logger.info(tag, "---this is pay fail---");
            IPayLoadingDialog.dismissDialog();
            Map<String, String> map = new HashMap<String, String>();
            String payType = getPayType();
            if (!TextUtils.isEmpty(payType)) {
                map.put("paytype", payType);
            }

            EventReporter.report("pay_fail", map);

            // The failure text from the plugin or web page becomes the message of code 90502.
            Message msg = MessageFactory.obtainResultMessage(
                    90502, result, "");
            handler.sendMessage(msg);
        }

    }

}
