/*
 * Shows the reset-password form inside the shared login dialog and sends the chosen password
 * together with the ChargeInfo supplied by the caller. showResetPasswordUi must run first: it
 * finds the fields, disables the submit button and attaches a watcher to each input. A submit
 * click opens the loading dialog. submitNewPassword then checks that the entries match, stores the
 * password in verifyInfo and calls RequestManager.resetPassword with a ResetPasswordCallback, and
 * the click is reported to EventReporter afterwards. The close icon returns to the
 * retrieve-password screen through PaymentFacade.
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

public class ResetPasswordPage extends BaseLoginView implements View.OnClickListener {

	public static final String TAG = ResetPasswordPage.class.getSimpleName();
	/**
	 * Request info passed in by the caller; submitNewPassword writes the new password into this
	 * same object before sending it.
	 */
	private ChargeInfo verifyInfo;
	EditText newPasswordInput,confirmPasswordInput;
	TextView submitButton,errorHint;
	
	public ResetPasswordPage(Context context,ChargeInfo reg,DataCallback callback){
		this.context = context;
		rootView = LoginDialog.getInstance().getView();
		dialog = LoginDialog.getInstance().getDialog();
		this.verifyInfo = reg;
		this.callback = callback;
	
	}
	
	private void submitNewPassword(final String confirmPassword){
		String newPassword = newPasswordInput.getText().toString();
		
		// Only emptiness and equality are tested here. For example, abc123 against abc124
		// dismisses the loading dialog opened by onClick and returns before any request is made.
		if (TextUtils.isEmpty(newPassword) || !newPassword.equals(confirmPassword)) {
			IPayLoadingDialog.dismissDialog();
			ToastUtil.showToast(context, "新密码输入不一致");
			return;
		}
		// the new password travels to the server inside the request info
		verifyInfo.setPassword(confirmPassword);
		// The password is also passed to resetPassword as its own argument, besides being stored
		// in verifyInfo.
		RequestManager.getInstance().resetPassword(confirmPassword,verifyInfo, new ResetPasswordCallback(this));
	}
	
	
	@Override
	protected void reset(){
		super.reset();
	}



	public void showResetPasswordUi() {

		if(rootView == null){
			return;
		}
		// Only the set-new-password section stays visible; every other section of the shared
		// layout is hidden.
		rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(
				View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout"))
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout"))
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout"))
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout"))
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout"))
				.setVisibility(View.VISIBLE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout"))
				.setVisibility(View.GONE);

		rootView.findViewById(ResourceUtil.getId(context, "iv_set_new_password_ui_close"))
				.setOnClickListener(this);
		TextView title = (TextView) rootView.findViewById(ResourceUtil.getId(context,
				"tv_set_new_password_ui_title"));
		title.setText("重置密码");

		newPasswordInput = (EditText) rootView.findViewById(ResourceUtil
				.getId(context,"et_set_new_password_ui_input_password"));
		newPasswordInput.setHint("请输入6~24位登录密码");
		newPasswordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });
		focusField(newPasswordInput);

		confirmPasswordInput = (EditText) rootView.findViewById(ResourceUtil.getId(
				context, "et_set_new_password_ui_input_confirm_password"));
		confirmPasswordInput.setHint("请再次输入登录密码");
		confirmPasswordInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });

		errorHint = (TextView) rootView.findViewById(ResourceUtil
				.getId(context,"tv_set_new_password_ui_error_hint"));
		// The hint starts GONE rather than INVISIBLE, so it takes no space in the layout until
		// something makes it visible.
		errorHint.setVisibility(View.GONE);
		
		submitButton = (TextView) rootView.findViewById(ResourceUtil
				.getId(context, "tv_set_new_password_ui_submit"));
		submitButton.setText("完成");
		// onClick runs no field checks of its own, so this disabled state gates submission until
		// the button is enabled elsewhere.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		
		watch(newPasswordInput, new ResetPasswordWatcher(this));
		watch(confirmPasswordInput, new ResetConfirmWatcher(this));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ResourceUtil.getId(context, "iv_set_new_password_ui_close")) {
			PaymentFacade.showRetrievePassword(context);
		}else if(id == ResourceUtil.getId(context, "tv_set_new_password_ui_submit")){
			// The loading dialog opens before submitNewPassword runs, so that method's mismatch
			// path and ResetPasswordCallback are the places that close it.
			IPayLoadingDialog.showDialog((Activity) context, "正在设置密码...");
			submitNewPassword(confirmPasswordInput.getText().toString());
			// Reported after submitNewPassword returns, whether or not a request was actually
			// sent.
			EventReporter.report("forgetpw_submit");
		}
		
	}

	
}
