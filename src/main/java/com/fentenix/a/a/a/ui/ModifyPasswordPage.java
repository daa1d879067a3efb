/*
 * Shows the change-password form inside the shared login dialog and sends the new password along
 * with the current login password. showModifyPasswordUi must run before any click, because it
 * finds the two EditText fields and the error hint that onClick and submitModifiedPassword read.
 * onClick checks that both fields are filled and at least 6 characters long, then opens the
 * loading dialog. submitModifiedPassword then checks that the entries match and hands the request
 * to RequestManager with a ModifyPasswordCallback, which closes the loading dialog when the reply
 * arrives.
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

import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.d.DataCallback;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

public class ModifyPasswordPage extends BaseLoginView implements View.OnClickListener {

	public static final String TAG = ModifyPasswordPage.class.getSimpleName();
	/**
	 * The current login password given by the caller; it is passed with the new password in the
	 * modifyPassword request.
	 */
	private String loginPassword;
	EditText newPasswordInput,confirmPwdInput;
	TextView errorHint;
	
	public ModifyPasswordPage(Context context,String loginPassword,DataCallback cb){
		this.context = context;
		// The view and dialog come from the LoginDialog singleton, so this page shares one view
		// tree with the other login pages and appears by toggling which section is visible.
		rootView = LoginDialog.getInstance().getView();
		dialog = LoginDialog.getInstance().getDialog();
		this.loginPassword = loginPassword;
		this.callback = cb;
	
	}
	
	/**
	 * confirmedPassword is the confirm field's text, and it must equal the first field. Because onClick
	 * has already shown the loading dialog, the mismatch path dismisses it.
	 */
	private void submitModifiedPassword(String confirmedPassword){
		String newPassword = newPasswordInput.getText().toString();
		
		if (TextUtils.isEmpty(newPassword) || !newPassword.equals(confirmedPassword)) {
			IPayLoadingDialog.dismissDialog();
			ToastUtil.showToast(context, "新密码输入不一致");
			return;
		}
		// At this point confirmedPassword equals the first field's text, so sending either value
		// gives the same request.
		RequestManager.getInstance().modifyPassword(confirmedPassword, loginPassword,new ModifyPasswordCallback(this));
	}
	
	
	
	public void showModifyPasswordUi() {
		// Without a root view the form is not set up and the field references stay unset.
		if(rootView == null){
			return;
		}
		// Every other section of the shared layout is hidden and only the modify section is made
		// visible, since all login pages draw into the same root view.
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
				.setVisibility(View.GONE);
		rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout"))
				.setVisibility(View.VISIBLE);

		rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_ui_cancel"))
				.setOnClickListener(this);
		rootView.findViewById(ResourceUtil.getId(context, "tv_set_password_modify_ui_confirm"))
				.setOnClickListener(this);
		TextView title = (TextView) rootView.findViewById(ResourceUtil.getId(context,
				"tv_set_password_modify_title"));
		title.setText("修改登录密码");

		newPasswordInput = (EditText) rootView.findViewById(ResourceUtil
				.getId(context, "et_set_password_modify_ui_input_password"));
		newPasswordInput.setHint("请输入新的6-24位登录密码");
		newPasswordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		// The filter caps typing at 24 characters; the 6-character minimum is checked in onClick
		// instead.
		newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });
		focusField(newPasswordInput);

		confirmPwdInput = (EditText) rootView.findViewById(ResourceUtil.getId(context,
				"et_set_password_modify_ui_input_password_repeat"));
		confirmPwdInput.setHint("请再次输入登录密码");
		confirmPwdInput
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		confirmPwdInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				24) });

		errorHint = (TextView) rootView.findViewById(ResourceUtil.getId(context,
				"tv_set_password_modify_error_hint"));
		// The hint text is set once here, and only its visibility changes: onClick shows it when a
		// field is empty and hides it before sending.
		errorHint.setText("密码不能为空");
		errorHint.setVisibility(View.INVISIBLE);
		
		// Each field gets its own watcher instance bound to this page.
		watch(newPasswordInput, new ModifyPasswordWatcher(this));
		watch(confirmPwdInput, new ModifyConfirmWatcher(this));

	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name at runtime through ResourceUtil and are not compile-time
		// constants, so they are compared with if-else rather than a switch.
		int id = v.getId();

		if (id == ResourceUtil.getId(context, "tv_set_password_modify_ui_cancel")) {
			dismissDialog(dialog);
		}else if(id == ResourceUtil.getId(context, "tv_set_password_modify_ui_confirm")){
			String password = newPasswordInput.getText().toString();
			String confirmPassword = confirmPwdInput.getText().toString();
			// both fields must be filled in
			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
				errorHint.setVisibility(View.VISIBLE);
				return;
			}
			// both passwords need at least 6 characters
			if( password.length() < 6 || confirmPassword.length() < 6 ){
				ToastUtil.showMessage(context, "请输入至少6位数密码");
				return;
			}
			
			
			// The cast requires context to be an Activity. For example, entering abcdef and abcdeg
			// passes both checks above, so the loading dialog opens here and
			// submitModifiedPassword then closes it as a mismatch.
			IPayLoadingDialog.showDialog((Activity) context, "正在设置新密码...");
			errorHint.setVisibility(View.INVISIBLE);
			submitModifiedPassword(confirmPwdInput.getText().toString());
		}
	}


	

	
}
