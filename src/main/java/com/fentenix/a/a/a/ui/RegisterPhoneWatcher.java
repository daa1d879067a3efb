/*
 * Keeps RegisterDialog's get-code and next buttons in step with the phone field. Each change reads
 * both fields from the owner and applies four checks in order, so a later check can override an
 * earlier one.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentenix.utils.NetworkUtil;

class RegisterPhoneWatcher implements TextWatcher {
    final RegisterDialog owner;

    RegisterPhoneWatcher(RegisterDialog registerDialog) {
        owner = registerDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String Phone = owner.phoneInput.getText().toString();
        String Code = owner.codeInput.getText().toString();
        // Also requires the button text to be the idle label, so during a countdown, when it reads
        // like 已发送(45s), a valid number leaves the button disabled.
        if (!TextUtils.isEmpty(Phone) && Phone.length() == 11
                && NetworkUtil.isMobileNumber(Phone)
                && "点击获取".equals(owner.getCodeButton.getText())) {
            owner.getCodeButton.setEnabled(true);
        } else {
            owner.getCodeButton.setEnabled(false);
        }
        // A phone under 11 characters next to a full code disables both buttons; for example,
        // deleting one digit from a complete number.
        if (Phone.length() < 11 && !TextUtils.isEmpty(Code)
                && Code.length() == 6) {
            owner.nextButton.setEnabled(false);
            owner.getCodeButton.setEnabled(false);
        }
        // Re-enables next once both fields are complete and the number is valid; nothing here
        // disables it for an invalid 11-character number.
        if ((!TextUtils.isEmpty(Code)) && Code.length() == 6
                && !TextUtils.isEmpty(Phone) && Phone.length() == 11
                && NetworkUtil.isMobileNumber(Phone)) {
            owner.nextButton.setEnabled(true);
        }
        // This check has no label test, so it enables get-code even while a countdown is running.
        if (!TextUtils.isEmpty(Phone) && Phone.length() == 11
                && !NetworkUtil.isMobileNumber(Phone)) {
            // A full but invalid number stays clickable so the format error can be shown.
            owner.getCodeButton.setEnabled(true);
        }
    }
}
