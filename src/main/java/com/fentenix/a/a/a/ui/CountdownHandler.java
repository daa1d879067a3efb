/*
 * Drives a once-per-second countdown by posting message 1 back to itself with arg1 one lower,
 * mirroring the seconds left into owner.countdownSeconds[0] and keeping the button disabled until
 * arg1 reaches 0.
 */
package com.fentenix.a.a.a.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts the get-code button down. Message 1 carries the seconds left in arg1 and sends itself
 * again every second; at 0 the button goes back to 点击获取 and both static flags are set again.
 */
class CountdownHandler extends Handler {
    final BaseLoginView owner;

    CountdownHandler(BaseLoginView baseLoginView) {
        // The main Looper keeps every button update on the UI thread.
        super(Looper.getMainLooper());
        owner = baseLoginView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        int seconds = msg.arg1;
        owner.countdownSeconds[0] = seconds;
        if (seconds > 0) {
            BaseLoginView.sCanSendCode = false;
            BaseLoginView.sCountdownIdle = false;
            owner.getCodeButton.setText("已发送(" + seconds + "s)");
            owner.getCodeButton.setEnabled(false);
            Message next = obtainMessage(1);
            // Example: arg1 3 shows 已发送(3s), then 2 and 1 follow a second apart, and the message
            // carrying 0 restores the button.
            next.arg1 = seconds - 1;
            sendMessageDelayed(next, 1000L);
        } else {
            BaseLoginView.sCanSendCode = true;
            BaseLoginView.sCountdownIdle = true;
            owner.getCodeButton.setText("点击获取");
            owner.getCodeButton.setEnabled(true);
        }
    }
}
