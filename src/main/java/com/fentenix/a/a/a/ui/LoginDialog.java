/*
 * Builds the one shared login dialog and its inflated root view, shows the login panel inside it
 * and sends the login request. show stores the context, window width, page name and callback, then
 * createDialog inflates and shows the dialog, and refreshLayout switches panels and wires the
 * inputs. The register and modify-password screens read this object's dialog, view, callback and
 * accountInfo through the getters and draw their own panels in the same view. A login click shows
 * a loading dialog and hands off to LoginCallback, which dismisses it and decides whether the
 * dialog closes.
 */
package com.fentenix.a.a.a.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.payment.facade.PaymentFacade;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.bean.LoginParams;
import com.fentenix.interfaces.d.DataCallback;
import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.analytics.EventReporter;

/**
 * 完成登录界面的展示和关闭相关操作
 */
public class LoginDialog extends BaseLoginView implements View.OnClickListener {
    /**
     * Also used as the log tag by LoginCallback.
     */
    static final String TAG = LoginDialog.class.getSimpleName();
    /**
     * Not private, so the watchers built in refreshLayout and other classes in this package can
     * reach the inputs and the button.
     */
    EditText accountInput;
    EditText passwordInput;
    TextView loginButton;
    private TextView  registerLink;
    /**
     * The same object that RegisterDialog fills with phone and code; a new LoginDialog after reset
     * gets a fresh, empty one.
     */
    private ChargeInfo accountInfo = new ChargeInfo();
    /**
     * Reused across attempts; doLogin overwrites all four of its fields before each request.
     */
    private LoginParams loginParams = new LoginParams();
    /**
     * Single shared instance. RegisterDialog and ModifyPasswordDialog reuse its dialog, root view,
     * callback and accountInfo, so show() must have run before either of them opens.
     */
    private static LoginDialog instance;

    private LoginDialog() {

    }

    /**
     * Synchronized so two first calls racing on different threads still create a single instance.
     */
    public static synchronized LoginDialog getInstance() {
        if (instance == null) {
            instance = new LoginDialog();
        }
        return instance;
    }

    /**
     * Needs context and pageType set first, which is why show assigns them before calling this.
     */
    private void createDialog() {
        dialog = new Dialog(context, ResourceUtil.getStyleId(context, "custom_dialog"));
        rootView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "ipay_ui_login_layout"), null);
        // Back presses do not close the dialog; it closes through the close icon or a login
        // result.
        dialog.setCancelable(false);
        dialog.setContentView(rootView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // pageType goes straight into the window width, so it must be a pixel width or a
        // WindowManager.LayoutParams size constant.
        params.width = pageType;
        // Dims the activity behind the dialog to half brightness.
        params.dimAmount = 0.5f;
        dialogWindow.setAttributes(params);

        dialog.show();
    }

    /**
     * Reads both fields at click time; the login type "LP" and mode 0 are fixed for this screen.
     */
    private void doLogin() {
        loginParams.setAccount(accountInput.getText().toString());
        loginParams.setPassword(passwordInput.getText().toString());
        loginParams.setLoginType("LP");
        loginParams.setLoginMode(0);
        RequestManager.getInstance().login(loginParams, new LoginCallback(this));
    }

    @Override
    public void reset() {
        // Dropping the singleton makes the next getInstance build a new object; screens that
        // already copied the old dialog or view keep those references.
        super.reset();
        instance = null;
    }

    /**
     * Each call builds and shows a new Dialog and root view, replacing the stored ones, then shows
     * the login panel.
     */
    public void show(Context context, int pageType, String pageName, DataCallback callback) {
        this.context = context;
        this.pageType = pageType;
        this.callback = callback;
        this.pageName = pageName;
        createDialog();
        refreshLayout();
    }

    /**
     * Does nothing before show has set rootView. It turns on the login panel and hides the other
     * six panels of the shared view; RegisterDialog's close icon calls it to come back here.
     */
    public void refreshLayout() {
        if (rootView != null) {
            rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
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
            rootView.findViewById(ResourceUtil.getId(context, "iv_login_ui_close")).setOnClickListener(this);
            TextView title= (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_login_ui_title"));
            // pageName must not be null here; names other than login_ui and switch_account_ui
            // leave the title, forgot-password and register views unchanged.
            if(pageName.equals("login_ui")){
                   title.setText("登录");
            }else if(pageName.equals("switch_account_ui")){
                   title.setText("切换账号");
            }
            accountInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_login_ui_input_account"));
            accountInput.setHint("请输入账号");
            // Both fields are capped at 24 characters.
            accountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
            focusField(accountInput);
            passwordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context,"et_login_ui_input_password"));
            passwordInput.setHint("请输入密码");
            passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            loginButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_login_ui_click_btn"));
            // The view is reused, so text typed earlier survives and sets the starting button
            // state. For example, a 3-character account keeps it disabled, while a 4-character
            // account with a 6-character password enables it.
            String VerifyAccount = accountInput.getText().toString();
            String VerifyPassword = passwordInput.getText().toString();
            if (TextUtils.isEmpty(VerifyAccount) || VerifyAccount.length() < 4
                    || TextUtils.isEmpty(VerifyPassword) || VerifyPassword.length() < 6) {
                loginButton.setEnabled(false);
            } else {
                loginButton.setEnabled(true);
            }
            loginButton.setOnClickListener(this);
            View forgot_password = rootView.findViewById(ResourceUtil.getId(context, "tv_login_ui_forgot_password"));
            if (pageName.equals("login_ui")) {
                forgot_password.setOnClickListener(this);
            } else if (pageName.equals("switch_account_ui")) {
                forgot_password.setVisibility(View.GONE);
                forgot_password.setEnabled(false);
            }
            registerLink=(TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_login_ui_register_account"));
            if (pageName.equals("login_ui")) {
                registerLink.setText("注册账号");
                registerLink.setOnClickListener(this);
            } else if (pageName.equals("switch_account_ui")) {
                registerLink.setVisibility(View.GONE);
                registerLink.setEnabled(false);
            }
            // After this, the watchers keep the button state current as the user types.
            watch(accountInput, new LoginAccountWatcher(this));
            watch(passwordInput, new LoginPasswordWatcher(this));
        }
    }

    /**
     * These getters return null until show has run.
     */
    public Dialog getDialog() {
        return dialog;
    }

    public DataCallback getCallback() {
        return callback;
    }

    public View getView() {
        return rootView;
    }

    public ChargeInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Ids are looked up by resource name on every click. The login branch casts context to
     * Activity, so show must have been given an Activity context.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(context, "iv_login_ui_close")) {
            dismissDialog(dialog);
        } else if (id == ResourceUtil.getId(context, "tv_login_ui_forgot_password")) {
            // Forgot-password and register both hand off to PaymentFacade and then report an
            // analytics event.
            PaymentFacade.showRetrievePassword(context);
            EventReporter.report("login_click_forgetpw");
        } else if (id == ResourceUtil.getId(context, "tv_login_ui_click_btn")) {
            hideKeyboard((Activity) context, accountInput);
            hideKeyboard((Activity) context, passwordInput);
            // LoginCallback dismisses this loading dialog on both success and failure.
            IPayLoadingDialog.showDialog((Activity) context, "登录中...");
            doLogin();
        } else if (id == ResourceUtil.getId(context, "tv_login_ui_register_account")) {
            PaymentFacade.showRegister(context);
            EventReporter.report("login_click_register");
        }
    }
}
