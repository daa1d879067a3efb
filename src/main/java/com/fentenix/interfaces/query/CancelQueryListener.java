/*
 * Handles the cancel button of the recharge retry dialog by calling the listener's onStart, if
 * any, and closing the dialog; it neither calls stopQuery nor reports an event.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

class CancelQueryListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;
    CancelQueryListener(QueryResultCallback callback) {
        this.owner = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.listener != null) {
            owner.listener.onStart();
        }
        dialog.dismiss();
        dialog.cancel();
    }
}
