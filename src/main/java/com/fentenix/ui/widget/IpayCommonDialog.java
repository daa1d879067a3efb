/*
 * Wraps AlertDialog.Builder to make non-cancelable message dialogs whose text can be centered. The
 * builder methods chain, and show both displays and returns the dialog.
 */
package com.fentenix.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 通用提示框：一条消息，最多两个按钮
 */
public class IpayCommonDialog {

	public static class Builder {
		private final AlertDialog.Builder builder;
		private boolean messageCenter;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
			// Not cancelable, so the user has to press a button; back and touches outside do
			// nothing.
			builder.setCancelable(false);
		}

		/** 消息文字是否居中 */
		public Builder setMessageCenter(boolean center) {
			messageCenter = center;
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public AlertDialog show() {
			AlertDialog dialog = builder.show();
			// The message view exists only after show, so centering is applied here; if the view
			// is not found, the text keeps its default gravity.
			TextView message = dialog.findViewById(android.R.id.message);
			if (messageCenter && message != null) {
				message.setGravity(Gravity.CENTER);
			}
			return dialog;
		}
	}
}
