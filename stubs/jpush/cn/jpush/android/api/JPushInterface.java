package cn.jpush.android.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for JPush's JPushInterface: its page statistics. onResume starts timing the page,
 * onPause ends it and logs how long it was shown.
 */
public class JPushInterface {
	private static String sPage;
	private static long sResumedAt;

	public static void onResume(Context context) {
		sPage = context.getClass().getName();
		sResumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		if (sPage != null && sPage.equals(context.getClass().getName()))
			Log.d("JPushInterface", sPage + " shown " + (SystemClock.elapsedRealtime() - sResumedAt) + " ms");
		sPage = null;
	}
}
