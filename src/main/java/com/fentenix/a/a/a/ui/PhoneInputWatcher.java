/*
 * Updates both retrieve-password buttons on each change to the phone field, reading both fields
 * from the owning view. The checks run one after another and a later one can override an earlier
 * one, so their order decides each button's final state.
 */
package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentenix.utils.NetworkUtil;

class PhoneInputWatcher
  implements TextWatcher
{
  final RetrievePasswordView owner;

  PhoneInputWatcher(RetrievePasswordView view)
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
    String phone = this.owner.phoneInput.getText().toString();
    String code = this.owner.codeInput.getText().toString();
    // Comparing against the idle label that bindViews sets keeps the button disabled while it
    // shows countdown text, so typing cannot re-enable it early.
    if ((!TextUtils.isEmpty(phone)) && (phone.length() == 11) && (NetworkUtil.isMobileNumber(phone)) && ("点击获取".equals(this.owner.getCodeButton.getText())))
      this.owner.getCodeButton.setEnabled(true);
    else
      this.owner.getCodeButton.setEnabled(false);
    // Shortening the number below 11 while a full code is present turns next off; other invalid
    // combinations leave next as it was.
    if ((phone.length() < 11) && (!TextUtils.isEmpty(code)) && (code.length() == 6))
      this.owner.nextButton.setEnabled(false);
    // Next needs a 6-character code and an 11-digit number that passes isMobileNumber.
    if ((!TextUtils.isEmpty(code)) && (code.length() == 6) && (!TextUtils.isEmpty(phone)) && (phone.length() == 11) && (NetworkUtil.isMobileNumber(phone)))
      this.owner.nextButton.setEnabled(true);
    // A full but invalid number stays clickable so the format error can be shown
    if ((!TextUtils.isEmpty(phone)) && (phone.length() == 11) && (!NetworkUtil.isMobileNumber(phone)))
      this.owner.getCodeButton.setEnabled(true);
  }
}
