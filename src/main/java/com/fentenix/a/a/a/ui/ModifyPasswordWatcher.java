/*
 * Reads both fields from the shared page on each change, so the same check runs whichever field is
 * typed into; nothing here enables, disables or shows a view.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Runs on each new-password edit. The confirm button is never disabled on this page; the empty-field hint shown
 * by a click is hidden again once both fields hold text.
 */
class ModifyPasswordWatcher implements TextWatcher {
    final ModifyPasswordPage page;

    ModifyPasswordWatcher(ModifyPasswordPage page) {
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
        if (!TextUtils.isEmpty(page.newPasswordInput.getText())
                && !TextUtils.isEmpty(page.confirmPwdInput.getText())) {
            // INVISIBLE rather than GONE keeps the hint's space, so hiding it does not change the
            // page's layout.
            page.errorHint.setVisibility(View.INVISIBLE);
        }
    }
}
