/*
 * Singleton that shows the registration panel inside the shared login dialog and runs the two SMS
 * steps. The get-code button sends the phone number to requestRegCode, with
 * SmsCodeResponseListener handling the reply. The next button writes phone and code into the
 * shared accountInfo and sends verifyRegCode, which RegisterCallback continues. refreshLayout sets
 * the button states from the current text and the inherited countdown state, and the two watchers
 * keep them current; the close icon returns to the login panel.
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

/**
 * 完成注册界面展示和关闭相关操作
 */
public class RegisterDialog extends BaseLoginView implements View.OnClickListener {
    static final String TAG = RegisterDialog.class.getSimpleName();
    /**
     * Not private so RegisterPhoneWatcher, RegisterCodeWatcher and RegisterCallback can read them.
     */
    EditText phoneInput;
    EditText codeInput;
    TextView nextButton;
    private TextView  titleView;
    /**
     * Null until show runs; after that it is the LoginDialog singleton's object.
     */
    ChargeInfo accountInfo;
    private static RegisterDialog instance;

    private RegisterDialog() {

    }

    /**
     * An invalid number sends no request, so this branch dismisses the loading dialog itself;
     * otherwise SmsCodeResponseListener handles the reply.
     */
    private void sendCode(String phone) {
        if (NetworkUtil.isMobileNumber(phone)) {
            RequestManager.getInstance().requestRegCode(phone,
                    new SmsCodeResponseListener(this));
        } else {
            ToastUtil.showShort(context, "手机号格式不对");
            IPayLoadingDialog.dismissDialog();
        }
    }

    /**
     * Synchronized so racing first calls still create one instance.
     */
    public static synchronized RegisterDialog getInstance() {
        if (instance == null) {
            instance = new RegisterDialog();
        }
        return instance;
    }

    /**
     * Sends accountInfo as filled in onClick. RegisterCallback handles the reply on both paths.
     */
    private void verifySmsCode() {
        RequestManager.getInstance().verifyRegCode(accountInfo,
                new RegisterCallback(this));
    }

    @Override
    public void reset() {
        // Clears the singleton so the next getInstance starts without the old accountInfo or
        // views.
        super.reset();
        instance = null;
    }

    /**
     * Reuses the LoginDialog singleton's dialog, view, callback and accountInfo, so
     * LoginDialog.show must have run first. accountInfo is the same object returned by
     * LoginDialog.getAccountInfo.
     */
    public void show(Context context) {
        this.context = context;
        dialog = LoginDialog.getInstance().getDialog();
        accountInfo = LoginDialog.getInstance().getAccountInfo();
        rootView = LoginDialog.getInstance().getView();
        callback = LoginDialog.getInstance().getCallback();
        refreshLayout();
    }

    /**
     * Does nothing while rootView is null. Shows only the register panel of the seven in the
     * shared view.
     */
    protected void refreshLayout() {
        if (rootView != null) {
            rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout"))
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "iv_register_ui_close"))
                    .setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(ResourceUtil
                    .getId(context, "tv_register_ui_title"));
            titleView.setText("注册");
            phoneInput = (EditText) rootView.findViewById(ResourceUtil.getId(context,
                    "et_register_ui_input_phone_number"));
            phoneInput.setHint("请输入手机号码");
            // The phone is capped at 11 characters and the code at 6, matching the lengths the
            // checks below require.
            phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            focusField(phoneInput);
            codeInput = (EditText) rootView.findViewById(ResourceUtil.getId(context,
                    "et_register_ui_input_verification_code"));
            codeInput.setHint("请输入短信验证码");
            codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            getCodeButton = (TextView) rootView.findViewById(ResourceUtil.getId(context,
                    "tv_register_ui_verification_code"));
            getCodeButton.setText("点击获取");
            // Starts disabled. It is enabled just below only for an 11-character number while
            // sCountdownIdle is true.
            getCodeButton.setEnabled(false);
            getCodeButton.setOnClickListener(this);
            nextButton = (TextView) rootView.findViewById(ResourceUtil.getId(context,
                    "tv_register_ui_next_step"));
            // The reused view keeps earlier text, so coming back to this panel restores the button
            // states from it.
            String Phone = phoneInput.getText().toString();
            String Code = codeInput.getText().toString();
            // This enabling check looks only at length and the countdown, not at
            // NetworkUtil.isMobileNumber.
            if (!TextUtils.isEmpty(Phone) && Phone.length() == 11 && sCountdownIdle) {
                getCodeButton.setText("点击获取");
                getCodeButton.setEnabled(true);
            }
            // While sCountdownIdle is false, the button shows the seconds left in countdownSeconds[0],
            // e.g. 已发送(45s).
            if (!sCountdownIdle) {
                getCodeButton.setText("已发送(" + String.valueOf(countdownSeconds[0])
                        + "s)");
                nextButton.setEnabled(sCountdownIdle);
            }
            // This check sets nextButton from the lengths alone, so an 11-character phone and a
            // 6-character code enable it even during a countdown.
            if (TextUtils.isEmpty(Phone) || Phone.length() != 11
                    || TextUtils.isEmpty(Code) || Code.length() != 6) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
            nextButton.setOnClickListener(this);
            watch(phoneInput, new RegisterPhoneWatcher(this));
            watch(codeInput, new RegisterCodeWatcher(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(context, "iv_register_ui_close")) {
            // Close keeps the dialog open and switches back to the login panel through the
            // LoginDialog singleton.
            LoginDialog.getInstance().refreshLayout();
        } else if (id == ResourceUtil
                .getId(context, "tv_register_ui_verification_code")) {
            // The loading dialog goes up before sendCode, which dismisses it itself on a format
            // error.
            IPayLoadingDialog.showDialog((Activity) context, "正在发送请求...");
            sendCode(phoneInput.getText().toString());
            EventReporter.report("register_get_code");
        } else if (id == ResourceUtil
                .getId(context, "tv_register_ui_next_step")) {
            IPayLoadingDialog.showDialog((Activity) context, "正在验证短信验证码...");
            String userPhone = phoneInput.getText().toString();
            String smsCode = codeInput.getText().toString();
            // Writing into the shared accountInfo keeps phone and code available for the
            // set-password step that RegisterCallback opens on OK.
            accountInfo.setPhone(userPhone);
            accountInfo.setVerifyCode(smsCode);
            verifySmsCode();
            EventReporter.report("register_check_phonenum");
        }
    }
}
