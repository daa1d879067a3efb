package com.fentenix.a.a.a.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentenix.utils.NetworkUtil;

/**
 * Recomputes the next button on every change to the code field.
 */
class CodeInputWatcher
  implements TextWatcher
{
  final RetrievePasswordView owner;

  CodeInputWatcher(RetrievePasswordView paramRetrievePasswordView)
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
    // Enabled only with a 6-character code and an 11-digit number that passes isMobileNumber; every
    // other state disables it.
    if ((!TextUtils.isEmpty(str2)) && (str2.length() == 6) && (!TextUtils.isEmpty(str1)) && (str1.length() == 11) && (NetworkUtil.isMobileNumber(str1)))
    {
      this.owner.nextButton.setEnabled(true);
      return;
    }
    this.owner.nextButton.setEnabled(false);
  }
}
