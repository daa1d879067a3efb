/*
 * Keeps at most one progress dialog in a static field and replaces it on each show.
 */
package com.fentenix.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载对话框：showDialog 打开，dismissDialog 关闭
 */
public class IPayLoadingDialog {

	private static ProgressDialog dialog;

	/**
	 * 先关掉还开着的那个，再显示新的提示文字
	 */
	public static void showDialog(Activity activity, String message) {
		dismissDialog();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		// Not cancelable, so only dismissDialog closes it and the back key does not.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second dismiss do nothing.
			dialog = null;
		}
	}
}
