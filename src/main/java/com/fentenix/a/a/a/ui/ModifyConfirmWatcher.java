/*
 * Overrides nothing, so confirm edits can only hide the error hint, never show it.
 */
package com.fentenix.a.a.a.ui;

/**
 * Runs on each confirm edit, as ModifyPasswordWatcher does on the new password.
 */
class ModifyConfirmWatcher extends ModifyPasswordWatcher {

    ModifyConfirmWatcher(ModifyPasswordPage page) {
        super(page);
    }
}
