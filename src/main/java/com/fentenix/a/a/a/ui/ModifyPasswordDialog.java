/*
 * Shows the modify-password panel inside the shared login dialog and checks the old password with
 * the server. The constructor borrows the dialog and root view from the LoginDialog singleton but
 * takes its callback from the caller. refreshLayout must then run to switch panels and wire the
 * buttons; confirm sends the typed old password only when it is not empty.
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

/**
 * 完成修改密码界面展示和关闭操作
 */
public class ModifyPasswordDialog extends BaseLoginView implements View.OnClickListener {
    static final String TAG = ModifyPasswordDialog.class.getSimpleName();
    /**
     * Assigned in refreshLayout and read in onClick, so refreshLayout must run before any click
     * arrives; it is also where the click listeners are set.
     */
    EditText oldPasswordInput;

    /**
     * Copies the dialog and view at construction time, so they are null if LoginDialog.show has
     * not run, and a later show call that replaces them is not seen here.
     */
    public ModifyPasswordDialog(Context context, DataCallback callback) {
        this.context = context;
        this.dialog = LoginDialog.getInstance().getDialog();
        this.rootView = LoginDialog.getInstance().getView();
        this.callback = callback;
    }

    /**
     * verifyLoginPassword carries the old password. VerifyOldPasswordCallback handles the reply and
     * dismisses the loading dialog.
     */
    private void verifyOldPassword(String password) {
        RequestManager.getInstance().verifyLoginPassword(password, new VerifyOldPasswordCallback(this));
    }

    @Override
    protected void reset() {
        // Only delegates; unlike the login and register screens there is no singleton to clear.
        super.reset();
    }

    public void refreshLayout() {
        // Does nothing when the borrowed root view is null.
        if (rootView != null) {
            rootView.findViewById(ResourceUtil.getId(context, "rl_login_layout")).setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_register_layout")).setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_layout"))
                    .setVisibility(View.GONE);
            // Only the modify-password panel is shown; the other six panels of the shared view are
            // hidden.
            rootView.findViewById(ResourceUtil.getId(context, "rl_modify_password_layout"))
                    .setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_retrieve_password_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_set_new_password_layout"))
                    .setVisibility(View.GONE);
            rootView.findViewById(ResourceUtil.getId(context, "rl_set_password_modify_layout"))
                    .setVisibility(View.GONE);
            TextView title=(TextView) rootView.findViewById(ResourceUtil.getId(context, "tv_modify_password_title"));
            title.setText("修改登录密码");
            oldPasswordInput = (EditText) rootView.findViewById(ResourceUtil.getId(context, "et_modify_password_ui_input_password"));
            oldPasswordInput.setHint("请输入原登录密码");
            oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Same 24-character cap as the login password field.
            oldPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
            focusField(oldPasswordInput);
            rootView.findViewById(ResourceUtil.getId(context, "tv_modify_password_ui_cancel")).setOnClickListener(this);
            rootView.findViewById(ResourceUtil.getId(context, "tv_modify_password_ui_confirm")).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtil.getId(context, "tv_modify_password_ui_cancel")) {
            // Cancel closes the whole shared dialog instead of going back to the login panel.
            dismissDialog(dialog);
        } else if (id == ResourceUtil.getId(context, "tv_modify_password_ui_confirm")) {
            String oldPwd = oldPasswordInput.getText().toString();
            // Only emptiness is checked here; for example a 1-character password still goes to the
            // server.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showLong(context, "密码不能为空");
            } else {
                // The cast requires an Activity context; the loading dialog is dismissed by
                // VerifyOldPasswordCallback.
                IPayLoadingDialog.showDialog((Activity) context, "正在校验旧密码...");
                verifyOldPassword(oldPwd);
            }
        }

    }
}
