package com.fentenix.a.a.a.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Shows the soft keyboard for the field that focusField has just focused.
 */
class ShowKeyboardTask extends TimerTask {
    final EditText field;

    ShowKeyboardTask(BaseLoginView baseLoginView, EditText editText) {
        field = editText;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
    }
}
