/*
 * Shows the set-password step of registration inside the shared login dialog and sends the
 * ChargeInfo supplied by the caller to RequestManager.register. showSetPasswordUi must run first,
 * to find the two password fields, hide the error hint, disable the submit button and attach one
 * watcher per field. A submit click opens the loading dialog, and submitPassword checks that the
 * entries match and stores the password in verifyInfo before sending. SetPasswordCallback closes
 * the loading dialog when the reply arrives. The close icon goes back to the register screen
 * through PaymentFacade.
 */
package com.fentenix.a.a.a.ui;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.payment.facade.PaymentFacade;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.d.DataCallback;
import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.analytics.EventReporter;
import com.fentenix.utils.ToastUtil;

public class SetPasswordPage extends BaseLoginView implements View.OnClickListener {

	public static final String TAG = SetPasswordPage.class.getSimpleName();
	/**
	 * Registration info from the caller; submitPassword overwrites its password on each matching
	 * submit, so this same object carries the password to the server.
	 */
	private ChargeInfo verifyInfo;
	EditText passwordInput,confirmPasswordInput;
	TextView submitButton,errorHint;
	
	public SetPasswordPage(Context context,ChargeInfo reg,DataCallback callback){
		this.context = context;
		rootView = LoginDialog.getInstance().getView();
		dialog = LoginDialog.getInstance().getDialog();
		this.verifyInfo = reg;
		this.callback = callback;
	
	}
	
	private void submitPassword(final String confirmPassword){
	
		String password = passwordInput.getText().toString();
		
		// For example, an empty first field, or secret1 against secret2, dismisses the loading
		// dialog opened by onClick and returns before register is called.
		if (TextUtils.isEmpty(password) || !password.equals(confirmPassword)) {
			IPayLoadingDialog.dismissDialog();
			ToastUtil.showToast(context, "新密码输入不一致");
			return;
		}
		
		// the chosen password travels to the server inside the request info
		verifyInfo.setPassword(confirmPassword);

		// Unlike the reset page, the password is not passed as a separate argument. It is sent
		// only inside verifyInfo.
		RequestManager.getInstance().register(verifyInfo, new SetPasswordCallback(this));
	}
	
	

	public void showSetPasswordUi() {
		
		// Without a root view the form is not set up and the field references stay unset.
		if(rootView == null){
			return;
		}

		rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout"))
				.setVisibility(View.GONE);
		// Only the set-password section is made visible; all the other sections of the shared
		// layout are hidden.
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout"))
				.setVisibility(View.VISIBLE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout"))
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout"))
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout"))
		.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout"))
		.setVisibility(View.GONE);

		
		rootView.findViewById(ResourceUtil.getId(context, "iv_set_password_ui_close")).setOnClickListener(this);
		TextView title = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_title"));
		title.setText("设置密码");

		passwordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context,"et_set_password_ui_input_password"));
		passwordInput.setHint("请输入6~24位登录密码");
	
		passwordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// Both fields are capped at 24 characters by this filter. No minimum length is tested in
		// this class.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });
		
		focusField(passwordInput);

		confirmPasswordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_set_password_ui_input_confirm_password"));
		confirmPasswordInput.setHint("请再次输入登录密码");
		confirmPasswordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
		
		errorHint = (TextView) rootView.findViewById(ResourceUtil.getId(context, 	"tv_set_password_ui_error_hint"));
		// Starts GONE, so the hint takes no layout space until something makes it visible.
		errorHint.setVisibility(View.GONE);
		
		submitButton = (TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_ui_submit"));
		submitButton.setText("注册");
		// onClick does no field checks, so this disabled state gates submission until the button
		// is enabled elsewhere.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		
		watch(passwordInput, new SetPasswordWatcher(this));
		watch(confirmPasswordInput, new SetConfirmWatcher(this));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ResourceUtil.getId(context, "iv_set_password_ui_close")) {
			 // Closing this page calls showRegister, while the reset page's close calls showRetrievePassword.
			 PaymentFacade.showRegister(context);
		}else if(id == ResourceUtil.getId(context, "tv_set_password_ui_submit")){
			// The cast requires context to be an Activity. The dialog opened here is closed by
			// submitPassword on a mismatch or by SetPasswordCallback on a reply.
			IPayLoadingDialog.showDialog((Activity) context, "正在设置密码...");
			submitPassword(confirmPasswordInput.getText().toString());
			// Reported after submitPassword returns, whether or not the registration request was
			// sent.
			EventReporter.report("register_submit");
		}
	}


	
}
