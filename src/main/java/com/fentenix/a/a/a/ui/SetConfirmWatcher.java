package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Recomputes the register button and the error hint on each confirm edit. Submit needs both fields filled (no minimum length on this page; a mismatch
 * is refused on click). The error hint shows once the confirm field is as long as the password
 * but differs from it.
 */
class SetConfirmWatcher implements TextWatcher {
    final SetPasswordPage page;

    SetConfirmWatcher(SetPasswordPage page) {
        this.page = page;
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
        String password = page.passwordInput.getText().toString();
        String confirm = page.confirmPasswordInput.getText().toString();
        page.submitButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm));
        boolean mismatch = !TextUtils.isEmpty(confirm) && confirm.length() >= password.length()
                && !confirm.equals(password);
        page.errorHint.setVisibility(mismatch ? View.VISIBLE : View.GONE);
    }
}
