/*
 * Click handler for the dialog that checkPayApp shows when WeChat is missing; it closes the dialog
 * and starts nothing, because the order request was already skipped.
 */
package com.fentenix.sdk.main;

import android.content.DialogInterface;

class WeChatDialogListener implements DialogInterface.OnClickListener {
    final PayController outer;

    WeChatDialogListener(PayController outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }

}
