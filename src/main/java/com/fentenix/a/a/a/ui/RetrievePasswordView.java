/*
 * Runs the first step of password retrieval inside the shared login dialog: enter a phone number,
 * request an SMS code, type it and move on. Call init before use, because it pulls the context,
 * dialog, ChargeInfo, root view and callback from LoginDialog and then binds the views. Clicks
 * send requests through RequestManager with listeners that keep this view and read its
 * package-private fields. The code-request listener starts the countdown through the inherited
 * handler. reset clears the shared countdown flags and drops the singleton.
 */
package com.fentenix.a.a.a.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.analytics.EventReporter;
import com.fentenix.utils.NetworkUtil;
import com.fentenix.utils.ToastUtil;

public class RetrievePasswordView extends BaseLoginView
  implements View.OnClickListener
{
  /**
   * Set to null by reset, so the next getInstance creates a new view with a new handler.
   */
  private static RetrievePasswordView instance;
  static final String TAG = RegisterDialog.class.getSimpleName();
  EditText codeInput;
  EditText phoneInput;
  TextView nextButton;
  /**
   * Shared with LoginDialog. onClick writes the typed phone and code into it, and
   * CheckCodeResponseListener passes it on to the reset-password screen.
   */
  ChargeInfo retrieveInfo;
  private TextView titleView;

  private RetrievePasswordView()
  {
  }

  private void requestSmsCode(String phone)
  {
    // A failed format check shows a toast and closes the loading dialog that onClick opened just
    // before, because no listener exists to close it.
    if (NetworkUtil.isMobileNumber(phone))
    {
      RequestManager.getInstance().requestRetrieveCode(phone, new SendCodeResponseListener(this));
      return;
    }
    ToastUtil.showToast(this.context, "手机号或验证码格式不对");
    IPayLoadingDialog.dismissDialog();
  }

  public static synchronized RetrievePasswordView getInstance()
  {
    if (instance == null)
      instance = new RetrievePasswordView();
    return instance;
  }

  private void verifySmsCode()
  {
    // retrieveInfo must already hold the phone and code; onClick sets both immediately before this
    // call.
    RequestManager.getInstance().verifyRetrieveCode(this.retrieveInfo, new CheckCodeResponseListener(this));
  }

  public void init(Context context)
  {
    this.context = context;
    this.dialog = LoginDialog.getInstance().getDialog();
    this.retrieveInfo = LoginDialog.getInstance().getAccountInfo();
    this.rootView = LoginDialog.getInstance().getView();
    this.callback = LoginDialog.getInstance().getCallback();
    bindViews();
  }

  protected void bindViews()
  {
    // Without a root view nothing is bound, and the view fields keep whatever values they held
    // before.
    if (this.rootView == null)
      return;
    // Show only the retrieve-password layout
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_login_layout")).setVisibility(View.GONE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_register_layout")).setVisibility(View.GONE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_set_password_layout")).setVisibility(View.GONE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_modify_password_layout")).setVisibility(View.GONE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_retrieve_password_layout")).setVisibility(View.VISIBLE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_set_new_password_layout")).setVisibility(View.GONE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "rl_set_password_modify_layout")).setVisibility(View.GONE);
    this.rootView.findViewById(ResourceUtil.getId(this.context, "iv_retrieve_password_ui_close")).setOnClickListener(this);
    this.titleView = ((TextView)this.rootView.findViewById(ResourceUtil.getId(this.context, "tv_retrieve_password_ui_title")));
    this.titleView.setText("找回密码");
    this.phoneInput = ((EditText)this.rootView.findViewById(ResourceUtil.getId(this.context, "et_retrieve_password_ui_input_phone_number")));
    this.phoneInput.setHint("请输入手机号码");
    // The length filters cap input at 11 and 6 characters, the exact lengths the watchers require.
    this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
    focusField(this.phoneInput);
    this.codeInput = ((EditText)this.rootView.findViewById(ResourceUtil.getId(this.context, "et_retrieve_password_ui_input_verification_code")));
    this.codeInput.setHint("请输入短信验证码");
    this.codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    this.getCodeButton = ((TextView)this.rootView.findViewById(ResourceUtil.getId(this.context, "tv_retrieve_password_ui_verification_code")));
    this.getCodeButton.setText("点击获取");
    this.getCodeButton.setEnabled(false);
    this.getCodeButton.setOnClickListener(this);
    this.nextButton = ((TextView)this.rootView.findViewById(ResourceUtil.getId(this.context, "tv_retrieve_password_ui_next_step")));
    String phone = this.phoneInput.getText().toString();
    String code = this.codeInput.getText().toString();
    // sCanSendCode is static in BaseLoginView, so a countdown started from an earlier binding
    // still holds the button back here.
    if ((!TextUtils.isEmpty(phone)) && (phone.length() == 11) && (sCanSendCode))
    {
      this.getCodeButton.setText("点击获取");
      this.getCodeButton.setEnabled(true);
    }
    // While a countdown runs, the button shows the seconds left from countdownSeconds, and the
    // length check that follows decides next's final state either way.
    if (!sCanSendCode)
    {
      this.getCodeButton.setText("已发送(" + String.valueOf(this.countdownSeconds[0]) + "s)");
      this.nextButton.setEnabled(sCanSendCode);
    }
    if ((TextUtils.isEmpty(phone)) || (phone.length() != 11) || (TextUtils.isEmpty(code)) || (code.length() != 6))
      this.nextButton.setEnabled(false);
    else
      this.nextButton.setEnabled(true);
    this.nextButton.setOnClickListener(this);
    // watch removes the watcher left by an earlier binding, because the same root-view fields are
    // reused each time the page is shown.
    watch(this.phoneInput, new PhoneInputWatcher(this));
    watch(this.codeInput, new CodeInputWatcher(this));
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == ResourceUtil.getId(this.context, "iv_retrieve_password_ui_close"))
    {
      // Close hands control back to LoginDialog to redraw the layout instead of dismissing the
      // dialog here.
      LoginDialog.getInstance().refreshLayout();
    }
    else if (id == ResourceUtil.getId(this.context, "tv_retrieve_password_ui_verification_code"))
    {
      // This loading dialog is closed by SendCodeResponseListener, or by requestSmsCode when the
      // number fails the format check.
      IPayLoadingDialog.showDialog((Activity)this.context, "正在发送请求...");
      requestSmsCode(this.phoneInput.getText().toString());
      EventReporter.report("forgetpw_get_code");
    }
    else if (id == ResourceUtil.getId(this.context, "tv_retrieve_password_ui_next_step"))
    {
      // CheckCodeResponseListener closes this loading dialog in both of its callbacks.
      IPayLoadingDialog.showDialog((Activity)this.context, "正在验证短信验证码...");
      String phone = this.phoneInput.getText().toString();
      String code = this.codeInput.getText().toString();
      this.retrieveInfo.setPhone(phone);
      this.retrieveInfo.setVerifyCode(code);
      verifySmsCode();
      EventReporter.report("forgetpw_check_phonenum");
    }
  }

  @Override
  public void reset()
  {
    super.reset();
    // The base reset nulls the handler, so dropping the instance as well makes the next
    // getInstance start with a working handler.
    instance = null;
  }
}
