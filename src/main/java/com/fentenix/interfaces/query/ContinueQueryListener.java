/*
 * Handles the continue button of the recharge retry dialog: retriesLeft is refilled to maxRetries
 * before message 3 makes QueryHandler rerun queryRechargeResult with the saved order and token.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

class ContinueQueryListener implements DialogInterface.OnClickListener {
    final QueryResultCallback owner;
    ContinueQueryListener(QueryResultCallback callback) {
        this.owner = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.retriesLeft = owner.owner.maxRetries;
        owner.owner.handler.sendEmptyMessage(3);
        dialog.dismiss();
        dialog.cancel();
    }
}
