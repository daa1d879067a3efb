/*
 * Provides static entry points that open the account and payment screens. Three screens are shared
 * instances reached through getInstance, and initAll resets them. The rest are built fresh on each
 * call from the caller's Context, account info and DataCallback. Both payment methods open
 * LoginDialog with the given type, params and callback.
 */
package com.fentenix.payment.facade;

import android.app.Activity;
import android.content.Context;

import com.fentenix.a.a.a.ui.LoginDialog;
import com.fentenix.a.a.a.ui.ModifyPasswordDialog;
import com.fentenix.a.a.a.ui.ModifyPasswordPage;
import com.fentenix.a.a.a.ui.RegisterDialog;
import com.fentenix.a.a.a.ui.ResetPasswordPage;
import com.fentenix.a.a.a.ui.RetrievePasswordView;
import com.fentenix.a.a.a.ui.SetPasswordPage;
import com.fentenix.interfaces.d.DataCallback;
import com.fentenix.interfaces.payment.ChargeInfo;

/**
 *  Facade 接口
 */
public class PaymentFacade {

	public static void showRegister(Context context){
		RegisterDialog.getInstance().show(context);
	}

	/**
	 * @param type 支付通道
	 */
	public static void pay(Activity activity, final int type, DataCallback callback){
		// The dialog gets empty params and no callback; callback goes only to ModifyPasswordDialog,
		// which starts afterwards.
		payWithParams(activity, type,"",null);
		new ModifyPasswordDialog(activity, callback).refreshLayout();
	}

	public static void showResetPassword(Context context, ChargeInfo accountInfo, DataCallback callback){
		new ResetPasswordPage(context, accountInfo, callback).showResetPasswordUi();
	}

	public static void showModifyPasswordPage(Context context, String loginPassword, DataCallback callback){
		new ModifyPasswordPage(context, loginPassword, callback).showModifyPasswordUi();
	}

	/**
	 * @param type 充值类型
	 * @param params 充值相关参数
	 * @param callback 完成回调
	 */
	public static void payWithParams(Activity activity, int type, String params, DataCallback callback){
		// payWithOrderInfo below makes the identical call, so the two methods differ only in name.
		LoginDialog.getInstance().show(activity, type, params, callback);
	}

	public static void payWithOrderInfo(Activity activity, int type, String params, DataCallback callback){
		LoginDialog.getInstance().show(activity, type, params, callback);
	}

	/**
	 * Opens the shared RetrievePasswordView by calling its init with the Context; nothing else is
	 * passed.
	 */
	public static void showRetrievePassword(Context context) {
		RetrievePasswordView.getInstance().init(context);
	}

	public static void showSetPassword(Context context, ChargeInfo accountInfo, DataCallback callback) {
		new SetPasswordPage(context, accountInfo, callback).showSetPasswordUi();
	}

	/**
	 * Resets only the three shared instances; pages created with new keep no reference here and
	 * are unaffected.
	 */
	public static void initAll() {		
			LoginDialog.getInstance().reset();
			RetrievePasswordView.getInstance().reset();
			RegisterDialog.getInstance().reset();
	}

}
