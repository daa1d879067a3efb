/*
 * Overrides nothing, so confirm edits run SetPasswordWatcher.refresh with ResetPasswordPage's four
 * views.
 */
package com.fentenix.a.a.a.ui;

/**
 * Recomputes the submit button and the error hint on each confirm edit, as ResetPasswordWatcher does.
 */
class ResetConfirmWatcher extends ResetPasswordWatcher {

    ResetConfirmWatcher(ResetPasswordPage page) {
        super(page);
    }
}
