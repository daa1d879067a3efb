/*
 * Handles the server reply to the recharge-card query sent by PayCardManager.checkPayCard. It
 * stores the returned card limits in ChannelRegistry and then reports to the caller's
 * UpdateCallback. A game-card channel fills the second group and any other channel fills the
 * fourth; checkPayCard tests those same groups before querying again, so a stored array lets later
 * checks skip the request. Each branch below ends in one onSuccess or onFail call.
 */
package com.fentenix.sdk.main;

import com.fentenix.f.QueryListener;
import com.fentenix.interfaces.payment.ChannelRegistry;
import com.fentenix.interfaces.response.data.PayLimitInfo;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.response.CardsData;
import com.fentenix.log.Logger;
import com.fentenix.util.ChannelUtils;

import org.json.JSONObject;

/**
 * 更新支付卡信息
 */
class ChargeCardUpdateCallback implements QueryListener {
    final PayCardManager outer;
    final PayRecord card;
    final PayCardManager.UpdateCallback callback;

    ChargeCardUpdateCallback(PayCardManager outer, PayRecord card, PayCardManager.UpdateCallback callback) {
        this.outer = outer;
        this.card = card;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonobj) {
        Logger.debug(PayCardManager.tag,"updateChargeCardInfo success json--> :" + jsonobj);
        if (jsonobj != null) {
            CardsData response =  (CardsData)CardsData.create(CardsData.class,jsonobj);
            PayLimitInfo[] limitInfos = response.getCards();
            // A reply without a card array counts as a failure, so nothing is cached and the
            // caller gets the fixed network-failure text.
            if (limitInfos != null) {
                if (ChannelUtils.isGameCardPay(card.channelId)) {
                    ChannelRegistry.getInstance().setSecondGroup(limitInfos);
                } else {
                    ChannelRegistry.getInstance().setFourthGroup(limitInfos);
                }
                callback.onSuccess();
            } else {
                callback.onFail("网络连接失败");
            }
        } else {
            callback.onFail("网络连接失败");
        }
    }

    @Override
    public void onFailure(JSONObject jsonobj) {
        if (jsonobj != null ){
            String errMsg = jsonobj.optString("Msg");
            Logger.error("PayTypeListView", "fail json--> " + jsonobj.toString());
            callback.onFail(errMsg);
        }else {
            callback.onFail("网络连接失败");
        }
    }
}
