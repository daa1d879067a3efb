/*
 * Keeps the card limit lists for game-card and phone-card channels in ChannelRegistry, asking the
 * server only when the matching group is empty. checkPayCard uses the second and fourth groups,
 * filled by ChargeCardUpdateCallback through queryRechargeCards. checkChargeCard uses the first
 * and third groups, filled by PayCardUpdateCallback through queryCards, and also sends the order
 * time. Both report through UpdateCallback.
 */
package com.fentenix.sdk.main;

import com.fentenix.interfaces.payment.ChannelRegistry;
import com.fentenix.interfaces.f.RequestManager;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.protocol.message.request.PayRequest;
import com.fentenix.util.ChannelUtils;

public class PayCardManager {
    private static PayCardManager sInstance;
    static final String tag = PayCardManager.class.getSimpleName();

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    public synchronized static PayCardManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayCardManager();
        }
        return sInstance;
    }

    private PayCardManager() {

    }

    public void checkPayCard(PayRecord channel, final UpdateCallback callback) {
        // A null channel returns without calling the callback, so a caller waiting on it gets no
        // answer.
        if (channel != null) {
            // 有缓存时直接回调，否则向服务器请求
            if ((ChannelUtils.isGameCardPay(channel.channelId) && ChannelRegistry.getInstance().hasSecondGroup())) {
                callback.onSuccess();
            } else if ((ChannelUtils.isPhoneCardPay(channel.channelId) && ChannelRegistry.getInstance().hasFourthGroup())) {
                callback.onSuccess();
            } else {
                // Channels that are neither game-card nor phone-card skip both cache checks and
                // always query; their reply lands in the fourth group through the non-game branch
                // of the callback.
                PayRequest request = new PayRequest(channel.payType.intValue(), channel.payExtra);
                RequestManager.getInstance().queryRechargeCards(request, new ChargeCardUpdateCallback(this,channel,callback));
            }
        }
    }

    public void checkChargeCard(PayRecord channel,String orderTime, final UpdateCallback callback) {
        if (channel != null) {
            // Same pattern as checkPayCard, but a null channel again returns without any callback.
            if ((ChannelUtils.isGameCardPay(channel.channelId) && ChannelRegistry.getInstance().hasFirstGroup())) {
                callback.onSuccess();
            } else if ((ChannelUtils.isPhoneCardPay(channel.channelId) && ChannelRegistry.getInstance().hasThirdGroup())) {
                callback.onSuccess();
            } else {
                PayRequest request = new PayRequest(channel.payType.intValue(), channel.payExtra,orderTime);
                RequestManager.getInstance().queryCards(request, new PayCardUpdateCallback(this,channel,callback));
            }
        }
    }
    // 更新支付卡回调
    public interface UpdateCallback {
        void onSuccess();

        void onFail(String message);
    }

}
