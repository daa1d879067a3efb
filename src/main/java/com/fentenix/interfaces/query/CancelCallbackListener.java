/*
 * Handles the cancel button of the poller's retry dialog: it ends polling, reports a cancel event,
 * calls the listener's onStart if one was given, then closes the dialog.
 */
package com.fentenix.interfaces.query;

import android.content.DialogInterface;

import com.fentenix.analytics.EventReporter;

import java.util.HashMap;

class CancelCallbackListener implements DialogInterface.OnClickListener {
    final PollResultCallback owner;
    CancelCallbackListener(PollResultCallback callback) {
        this.owner = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets cancelled and drops queued resends, so no further request goes out.
        owner.stopQuery();
        HashMap params = new HashMap();
        params.put("type", "cancel_callback");
        EventReporter.report("search_callback", params);
        if (owner.listener != null) {
            owner.listener.onStart();
        }
        dialog.dismiss();
        dialog.cancel();
    }
}
