/*
 * Brackets one payment. start loads the stored account through AccountManager, saveUser stores the
 * login name and voucher the server returns, and release resets the shared PaymentContext and
 * SessionCache so the next payment starts from a reset state.
 */
package com.fentenix.interfaces.session;

import android.app.Activity;
import android.content.Context;

import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.payment.SessionCache;
import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.response.data.TempTokenInfo;

/**
 * 一次支付的会话：开始时读出保存的用户凭证，结束时丢弃本次会话的数据
 */
public class PaySessionManager {
	/**
	 * Lazily created singleton; getInstance is synchronized so two threads cannot create two
	 * instances.
	 */
	private static PaySessionManager instance;

	public static synchronized PaySessionManager getInstance() {
		if (instance == null) {
			instance = new PaySessionManager();
		}
		return instance;
	}

	public void start(Activity activity) {
		AccountManager.getInstance().load(activity);
	}

	/**
	 * 保存服务端返回的用户（登录名和凭证），下次以 LV 方式登录
	 */
	public void saveUser(Context context, TempTokenInfo user) {
		// user must not be null; its fields are passed on as they are.
		AccountManager.getInstance().save(context, user.loginName, user.voucher);
	}

	public void release() {
		PaymentContext.reset();
		SessionCache.reset();
	}
}
