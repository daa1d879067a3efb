/*
 * Holds the validation shared by both new-password pages: onTextChanged hands this page's four
 * views to the static refresh, which rereads both fields and sets the submit state and the hint
 * together on every edit.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Recomputes the register button and the error hint on each password edit. Submit needs both fields filled (no minimum length on this page; a mismatch
 * is refused on click). The error hint shows once the confirm field is as long as the password
 * but differs from it.
 */
class SetPasswordWatcher implements TextWatcher {
    final SetPasswordPage page;

    SetPasswordWatcher(SetPasswordPage page) {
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
        refresh(page.passwordInput, page.confirmPasswordInput, page.submitButton, page.errorHint);
    }

    /** The rule of both new-password pages: this one and ResetPasswordPage. */
    static void refresh(TextView passwordInput, TextView confirmInput, View submit, View errorHint) {
        String password = passwordInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        submit.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm));
        // The hint waits until confirm is at least as long as password, so partial typing shows
        // nothing. Example: with password abc6, confirm abc stays hidden, abc7 shows the hint,
        // abc6 hides it, and abc6x shows it again.
        boolean mismatch = !TextUtils.isEmpty(confirm) && confirm.length() >= password.length()
                && !confirm.equals(password);
        errorHint.setVisibility(mismatch ? View.VISIBLE : View.GONE);
    }
}
