/*
 * Describes one payment attempt against a chosen PayRecord and turns it into the JSON body for
 * either a purchase or a recharge request. The static factories set the channel, which resolves a
 * package name and handler class name through ChannelUtils, and copy the current transaction id
 * from the PaymentContext singleton, so product info has to be applied there first. toJson and
 * toRechargeJson both return null without a channel, fill in callback info for callback channels,
 * append device fields through DeviceInfoRequest and then add PayType. The recharge and offline
 * flags and the description are carried for callers and do not enter either JSON body.
 */
package com.fentenix.interfaces.payment;

import android.text.TextUtils;

import com.fentenix.util.ChannelUtils;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.response.data.DeviceInfoRequest;
import com.fentenix.interfaces.response.data.PayChannel;
import com.fentenix.interfaces.response.data.PayRecord;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder implements Serializable {

    private String transactionId;
    private String channelCode;
    private String channelName;
    private String callbackInfo;
    private PayRecord payChannel;
    private boolean recharge = false;
    private int rechargeAmount = 0;
    boolean offline;
    String description;

    /**
     * Unlike create, this also records the amount that toRechargeJson sends as Rechr; create
     * leaves it at 0.
     */
    public static PayOrder createWithAmount(PayRecord payChannel, int amount) {
        PayOrder order = new PayOrder();
        order.setPayChannel(payChannel);
        order.setRechargeAmount(amount);
        // The transaction id is copied from the shared PaymentContext when
        // the order is created. It is "" if no product info has been applied yet.
        order.setTransactionId(PaymentContext.getInstance().getTransactionId());
        return order;
    }

    public static PayOrder create(PayRecord payChannel) {
        PayOrder order = new PayOrder();
        order.setPayChannel(payChannel);
        order.setTransactionId(PaymentContext.getInstance().getTransactionId());
        return order;
    }

    /**
     * channelName receives the handler's package name and channelCode its handler class name;
     * channels that are neither Alipay nor UPPAY get empty strings for both.
     */
    private void resolveChannel(PayRecord channel) {
        if (ChannelUtils.isAlipay(channel.channelId)) {
            channelName = PayChannel.ALIPAY.getPackageName();
            channelCode = PayChannel.ALIPAY.getHandlerClassName();
        } else if (ChannelUtils.isUppay(channel.channelId)) {
            channelName = PayChannel.UPPAY.getPackageName();
            channelCode = PayChannel.UPPAY.getHandlerClassName();
        } else {
            channelName = "";
            channelCode = "";
        }
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setRechargeAmount(int amount) {
        this.rechargeAmount = amount;
    }

    /**
     * Setting the channel re-resolves channelName and channelCode each time, so they stay in step
     * with the current record.
     */
    public void setPayChannel(PayRecord channel) {
        this.payChannel = channel;
        resolveChannel(channel);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecharge(boolean recharge) {
        this.recharge = recharge;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setCallbackInfo(String callback) {
        this.callbackInfo = callback;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public PayRecord getPayChannel() {
        return payChannel;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public JSONObject toJson() {
        JSONObject source = null;
        if (payChannel == null) {
            return null;
        }
        source = new JSONObject();
        try {
            // For callback channels, any value given through setCallbackInfo is overwritten by a
            // JSON string holding only callback_url, and that value stays on the order for later
            // calls.
            if (ChannelUtils.isCallbackChannel(payChannel.channelId)) {
                JSONObject data = new JSONObject();
                try {
                    data.put("callback_url", "http://127.0.0.1/");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackInfo = data.toString();
            }
            source.put("TT", transactionId);
            source.put("PayEx", payChannel.payExtra);
            if (!TextUtils.isEmpty(callbackInfo)) {
                source.put("PayInfo", callbackInfo);
            }
            DeviceInfoRequest deviceInfo = new DeviceInfoRequest();
            // The object returned by putDeviceInfo replaces source, so PayType is written to
            // whatever object it returns.
            source = deviceInfo.putDeviceInfo(source);
            source.put("PayType", payChannel.payType);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return source;
    }

    public JSONObject toRechargeJson() {
        JSONObject source = null;
        if (payChannel == null) {
            return null;
        }
        source = new JSONObject();
        try {
            if (ChannelUtils.isCallbackChannel(payChannel.channelId)) {
                JSONObject data = new JSONObject();
                try {
                    data.put("callback_url", "http://127.0.0.1/");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackInfo = data.toString();
            }
            source.put("Rechr", rechargeAmount);
            source.put("PayEx", payChannel.payExtra);
            if (!TextUtils.isEmpty(callbackInfo)) {
                source.put("PayInfo", callbackInfo);
            }
            DeviceInfoRequest deviceInfo = new DeviceInfoRequest();
            source = deviceInfo.putDeviceInfo(source);
            source.put("PayType", payChannel.payType);
            // Unlike toJson, TT is left out here when the transaction id is null or empty, so a
            // recharge made before product info was applied carries no TT key.
            if (!TextUtils.isEmpty(transactionId)) {
                source.put("TT", transactionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return source;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public String getDescription() {
        return description;
    }

    public boolean isOffline() {
        return offline;
    }

    public Integer getPayTypeId() {
        // Returns -1 as a sentinel when no channel has been set, otherwise the record's payType as
        // an int.
        return payChannel == null ? -1 : payChannel.payType.intValue();
    }

    public String getChannelId() {
        return payChannel == null ? "" : payChannel.channelId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPayChannelName() {
        return payChannel == null ? "" : payChannel.name;
    }

}
