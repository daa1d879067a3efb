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

	/**
	 * Every call shows the single shared RegisterDialog.
	 */
	public static void initSdk(Context c){
		RegisterDialog.getInstance().show(c);
	}

	/**
	 * @param type 支付通道
	 */
	public static void pay(Activity a, final int type, DataCallback dc){
		// The dialog gets empty params and no callback. dc goes only to ModifyPasswordDialog,
		// which starts afterwards.
		payWithParams(a, type,"",null);
		new ModifyPasswordDialog(a, dc).refreshLayout();
	}

	public static void query(Context context, ChargeInfo charge, DataCallback dc){
		new ResetPasswordPage(context, charge, dc).showResetPasswordUi();
	}

	public static void consume(Context context, String orderID, DataCallback dc){
		new ModifyPasswordPage(context, orderID, dc).showModifyPasswordUi();
	}

	/**
	 * @param type 充值类型
	 * @param params 充值相关参数
	 * @param dc 完成回调
	 */
	public static void payWithParams(Activity a, int type, String params, DataCallback dc){
		LoginDialog.getInstance().show(a, type, params, dc);
	}

	/**
	 * Identical to payWithParams.
	 */
	public static void payWithOrderInfo(Activity a, int type, String params, DataCallback dc){
		LoginDialog.getInstance().show(a, type, params, dc);
	}

	public static void initLocal(Context context) {
		RetrievePasswordView.getInstance().init(context);
	}

	public static void checkOrder(Context context, ChargeInfo order, DataCallback dc) {
		new SetPasswordPage(context, order, dc).showSetPasswordUi();
	}

	/**
	 * Resets only the three shared singletons. The pages and dialogs built with new are fresh on
	 * each call.
	 */
	public static void initAll() {		
			LoginDialog.getInstance().reset();
			RetrievePasswordView.getInstance().reset();
			RegisterDialog.getInstance().reset();
	}

}
