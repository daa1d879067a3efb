/*
 * Overrides nothing; confirm edits call refresh with SetPasswordPage's views, exactly like
 * password edits.
 */
package com.fentenix.a.a.a.ui;

/**
 * Recomputes the register button and the error hint on each confirm edit, as SetPasswordWatcher does.
 */
class SetConfirmWatcher extends SetPasswordWatcher {

    SetConfirmWatcher(SetPasswordPage page) {
        super(page);
    }
}
