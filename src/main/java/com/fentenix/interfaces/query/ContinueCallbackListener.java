/*
 * Handles the poller's continue button: it reports a continue event, refills the retry budget and
 * asks the poller's handler to restart the query.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

import com.fentenix.analytics.EventReporter;

import java.util.HashMap;

class ContinueCallbackListener implements DialogInterface.OnClickListener {
    final PollResultCallback owner;
    ContinueCallbackListener(PollResultCallback callback) {
        this.owner = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap params = new HashMap();
        params.put("type", "continue_callback");
        EventReporter.report("search_callback", params);
        // Refilled before the restart so the new round again gets maxRetries delayed resends
        // before the dialog can return.
        owner.owner.retriesLeft = owner.owner.maxRetries;
        owner.owner.handler.sendEmptyMessage(3);
        dialog.dismiss();
        dialog.cancel();
    }
}
