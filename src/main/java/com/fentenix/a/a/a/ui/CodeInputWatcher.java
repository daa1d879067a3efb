/*
 * Recomputes whether the retrieve-password next button is enabled on every change to the code
 * field. It reads both fields from the owning view instead of using the changed text it is passed.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentenix.utils.NetworkUtil;

class CodeInputWatcher
  implements TextWatcher
{
  final RetrievePasswordView owner;

  CodeInputWatcher(RetrievePasswordView view)
  {
    this.owner = view;
  }

  @Override
  public void afterTextChanged(Editable s)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Reading the fields directly means the check sees the same values the next click will copy
    // into retrieveInfo.
    String phone = this.owner.phoneInput.getText().toString();
    String code = this.owner.codeInput.getText().toString();
    // Enabled only with a 6-character code and an 11-digit number that passes isMobileNumber; every
    // other state disables it.
    if ((!TextUtils.isEmpty(code)) && (code.length() == 6) && (!TextUtils.isEmpty(phone)) && (phone.length() == 11) && (NetworkUtil.isMobileNumber(phone)))
    {
      this.owner.nextButton.setEnabled(true);
      return;
    }
    this.owner.nextButton.setEnabled(false);
  }
}
