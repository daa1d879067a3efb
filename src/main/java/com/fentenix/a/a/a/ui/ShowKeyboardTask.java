/*
 * A one-shot TimerTask that holds both the field and the Timer scheduling it, because the task
 * itself must cancel that Timer.
 */
package com.fentenix.a.a.a.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the soft keyboard for the field that focusField has just focused, then ends the Timer
 * that ran it.
 */
class ShowKeyboardTask extends TimerTask {
    final Timer timer;
    final EditText field;

    ShowKeyboardTask(Timer timer, EditText editText) {
        this.timer = timer;
        field = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        // Cancelling from inside run lets this run finish but ends the Timer's thread and drops
        // any later runs.
        timer.cancel();
    }
}
