/*
 * A single-method contract whose outcome comes back through callback rather than a return value.
 */
package com.fentenix.interfaces;

import android.app.Activity;

import com.fentenix.interfaces.d.RequestParams;
import com.fentenix.interfaces.payment.PayOrder;

/**
 * 支付插件：PluginLoader 按类名创建，PayController 调用 startPay。
 * 结果回到 callback：成功 reset()，取消 setIndex(-1)，失败 setValue(文案)。
 */
public interface PayPlugin {

	void startPay(Activity activity, PayOrder order, RequestParams callback);
}
