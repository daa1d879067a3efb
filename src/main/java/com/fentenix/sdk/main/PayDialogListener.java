/*
 * Handles the positive button of PayController.showErrorDialog: a recharge restarts through
 * resumePay and any other payment through retryPay, each sending a new order request, before the
 * dialog closes.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;

class PayDialogListener implements DialogInterface.OnClickListener {
    final PayController outer;
	final boolean isRecharge;
	final Activity activity;

	PayDialogListener(PayController outer, boolean isRecharge, Activity activity) {
        this.outer = outer;
		this.isRecharge = isRecharge;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(isRecharge){
            outer.resumePay(activity);
		}else{
            outer.retryPay(activity);
		}
		dialog.dismiss();
		dialog.cancel();
	}
}
