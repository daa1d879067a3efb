/*
 * Runs the poller's queued steps on the handler's Looper thread, reading the request, callback,
 * order, token and listener that queryPayResult last stored on the poller.
 */
package com.fentenix.interfaces.query;

import android.os.Handler;
import android.os.Message;

class PayResultPollerHandler extends Handler {
    final PayResultPoller owner;
    PayResultPollerHandler(PayResultPoller owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 2: resend the pending request, 3: restart the whole query
            case 2:
                // Reuses the existing callback, so the shared retry count keeps falling across
                // resends.
                owner.sendRequest(owner.request, owner.callback);
                break;
            case 3:
                owner.queryPayResult(owner.orderId, owner.token, owner.listener);
                break;
            default:
                break;
        }
    }
}
