/*
 * Overrides nothing; every callback, including the empty before and after hooks, is inherited.
 */
package com.fentenix.a.a.a.ui;

/**
 * Recomputes the login button on each password edit, by the same rule as LoginAccountWatcher.
 */
class LoginPasswordWatcher extends LoginAccountWatcher {

    LoginPasswordWatcher(LoginDialog page) {
        super(page);
    }
}
