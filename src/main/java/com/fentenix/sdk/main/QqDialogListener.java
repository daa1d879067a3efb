/*
 * Click handler for the dialog that checkPayApp shows when QQ is missing; it only closes the
 * dialog, so the payment stays unstarted.
 */
package com.fentenix.sdk.main;

import android.content.DialogInterface;

class QqDialogListener implements DialogInterface.OnClickListener {
    final PayController outer;

    QqDialogListener(PayController outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

}
