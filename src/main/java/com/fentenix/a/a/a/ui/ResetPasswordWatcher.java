/*
 * Delegates the whole decision to SetPasswordWatcher.refresh, passing this page's own views, so
 * the reset and set-password pages share one rule and a change there affects both.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the submit button and the error hint on each new-password edit. Submit needs both fields filled (no minimum length on this page; a mismatch
 * is refused on click). The error hint shows once the confirm field is as long as the password
 * but differs from it.
 */
class ResetPasswordWatcher implements TextWatcher {
    final ResetPasswordPage page;

    ResetPasswordWatcher(ResetPasswordPage page) {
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
        // Order matters: password then confirm, since refresh tests only whether confirm has
        // reached the password's length.
        SetPasswordWatcher.refresh(page.newPasswordInput, page.confirmPasswordInput, page.submitButton, page.errorHint);
    }
}
