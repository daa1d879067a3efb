package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentenix.utils.NetworkUtil;

/**
 * Recomputes both buttons on every change to the phone field.
 */
class PhoneInputWatcher
  implements TextWatcher
{
  final RetrievePasswordView owner;

  PhoneInputWatcher(RetrievePasswordView paramRetrievePasswordView)
  {
    this.owner = paramRetrievePasswordView;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String str1 = this.owner.phoneInput.getText().toString();
    String str2 = this.owner.codeInput.getText().toString();
    // The get-code button is enabled only while it shows the idle label, so typing never
    // re-enables it during a countdown.
    if ((!TextUtils.isEmpty(str1)) && (str1.length() == 11) && (NetworkUtil.isMobileNumber(str1)) && ("点击获取".equals(this.owner.getCodeButton.getText())))
      this.owner.getCodeButton.setEnabled(true);
    else
      this.owner.getCodeButton.setEnabled(false);
    // A number shorter than 11 digits disables next even when the code is complete.
    if ((str1.length() < 11) && (!TextUtils.isEmpty(str2)) && (str2.length() == 6))
      this.owner.nextButton.setEnabled(false);
    // Next needs a 6-character code and an 11-digit number that passes isMobileNumber.
    if ((!TextUtils.isEmpty(str2)) && (str2.length() == 6) && (!TextUtils.isEmpty(str1)) && (str1.length() == 11) && (NetworkUtil.isMobileNumber(str1)))
      this.owner.nextButton.setEnabled(true);
    // A full but invalid number stays clickable so the format error can be shown
    if ((!TextUtils.isEmpty(str1)) && (str1.length() == 11) && (!NetworkUtil.isMobileNumber(str1)))
      this.owner.getCodeButton.setEnabled(true);
  }
}
