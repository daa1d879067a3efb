/*
 * Compares a channel id with fixed ids to choose a payment path. Every check calls equals on the
 * constant, so a null id gives false.
 */
package com.fentenix.util;

/**
 * 按渠道标识（PayRecord.channelId，服务端的 "Channel"）判断支付方式
 */
public class ChannelUtils {

	public static final String ALIPAY = "alipay";
	public static final String UPPAY = "uppay";
	public static final String WECHAT = "wxpay";
	public static final String QQ = "qqpay";
	/**
	 * Short ids as the server sends them in Channel; matching is case-sensitive.
	 */
	public static final String GAME_CARD = "gc";
	public static final String PHONE_CARD = "tc";

	public static boolean isAlipay(String channelId) {
		return ALIPAY.equals(channelId);
	}

	public static boolean isUppay(String channelId) {
		return UPPAY.equals(channelId);
	}

	/** 微信、QQ钱包走H5，下单时需带回调地址 */
	public static boolean isCallbackChannel(String channelId) {
		// Only these two channels count, so an order for any other channel is treated as needing
		// no callback address.
		return isWeChatPay(channelId) || isQQPay(channelId);
	}

	/** 游戏点卡 */
	public static boolean isGameCardPay(String channelId) {
		return GAME_CARD.equals(channelId);
	}

	/** 话费充值卡 */
	public static boolean isPhoneCardPay(String channelId) {
		return PHONE_CARD.equals(channelId);
	}

	public static boolean isWeChatPay(String channelId) {
		return WECHAT.equals(channelId);
	}

	public static boolean isQQPay(String channelId) {
		return QQ.equals(channelId);
	}
}
