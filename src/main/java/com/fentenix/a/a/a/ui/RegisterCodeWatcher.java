/*
 * Enables RegisterDialog's next button only while the code is exactly 6 characters and the phone
 * is 11 characters and passes NetworkUtil.isMobileNumber, checking again on every change to the
 * code field.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentenix.utils.NetworkUtil;

class RegisterCodeWatcher implements TextWatcher {
    final RegisterDialog owner;

    RegisterCodeWatcher(RegisterDialog registerDialog) {
        owner = registerDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * Both fields are read from the owner rather than from s, so the phone counts too; for example
     * a 5-character code keeps the button disabled.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String Phone = owner.phoneInput.getText().toString();
        String Code = owner.codeInput.getText().toString();
        if ((!TextUtils.isEmpty(Code)) && Code.length() == 6
                && !TextUtils.isEmpty(Phone) && Phone.length() == 11
                && NetworkUtil.isMobileNumber(Phone)) {
            owner.nextButton.setEnabled(true);
        } else {
            owner.nextButton.setEnabled(false);
        }
    }
}
