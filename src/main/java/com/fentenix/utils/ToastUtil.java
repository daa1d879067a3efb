/*
 * Shows a toast of short or long duration; showToast and showMessage both give the short form.
 */
package com.fentenix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		// Toast has to be shown from a thread with a Looper, usually the UI thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String msg) {
		showShort(context, msg);
	}

	public static void showMessage(Context context, String msg) {
		showShort(context, msg);
	}
}
