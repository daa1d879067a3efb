/*
 * Handles the negative button of showErrorDialog by querying the stored order response again with
 * the given recharge flag, then closing the dialog.
 */
package com.fentenix.sdk.main;

import android.app.Activity;
import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final PayController outer;
    final Activity activity;
    final boolean isRecharge;

    RetryDialogListener(PayController outer, Activity activity, boolean isRecharge) {
        this.outer = outer;
        this.activity = activity;
        this.isRecharge = isRecharge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no stored response the dialog just closes and no query runs.
        if (outer.orderResponse != null) {
            outer.queryOrderResult(activity, isRecharge, outer.orderResponse);
        }
        dialog.dismiss();
        dialog.cancel();
    }
}
