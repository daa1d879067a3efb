/*
 * Serves either login field: on each change it rereads both inputs from the owning dialog rather
 * than using the changed text, so one class covers both fields.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Recomputes the login button on each account edit. Login needs an account of at least 4 and a password of at least 6 characters, the same rule
 * refreshLayout applies when the panel opens.
 */
class LoginAccountWatcher implements TextWatcher {
    final LoginDialog owner;

    LoginAccountWatcher(LoginDialog loginDialog) {
        owner = loginDialog;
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
        String account = owner.accountInput.getText().toString();
        String password = owner.passwordInput.getText().toString();
        // Example: account abcd with password 12345 stays disabled; a sixth password character
        // enables the button, and deleting one account character disables it again.
        owner.loginButton.setEnabled(!TextUtils.isEmpty(account) && account.length() >= 4
                && !TextUtils.isEmpty(password) && password.length() >= 6);
    }
}
