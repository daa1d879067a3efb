/*
 * Shows a payment page in a WebView. The page's final redirect, or the back key, becomes one call
 * to PayController.notifyPayState, and then the screen closes.
 */
package com.fentenix.sdk.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentenix.log.Logger;

/**
 * Web支付页：加载 PARAM_URL。支付页结束时跳回下单时给的 callback_url（http://127.0.0.1/），
 * 其参数 state 是支付状态（缺省 0：去查询结果），交给 PayController.notifyPayState；返回键算取消(2)。
 */
public class WebActivity extends Activity {
	private final String TAG = WebActivity.class.getSimpleName();
	public static final String PARAM_URL = "PARAM_URL";
	/**
	 * Only the prefix is matched, so any path or query under this address counts as the callback.
	 */
	static final String CALLBACK_URL = "http://127.0.0.1/";

	WebView webView;
	/**
	 * Guards notifyState so the state reaches PayController at most once, even if a redirect and
	 * the back key both happen.
	 */
	private boolean notified = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra(PARAM_URL);
		Logger.d(TAG, "web pay url: " + url);
		webView = new WebView(this);
		// The payment page needs JavaScript, which is why the lint warning is suppressed above.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the callback address itself; every
				// other address loads normally.
				if (url != null && url.startsWith(CALLBACK_URL)) {
					int state = 0;
					try {
						String stateParam = Uri.parse(url).getQueryParameter("state");
						if (!TextUtils.isEmpty(stateParam)) {
							// e.g. state=3 gives 3, an empty or missing state keeps 0, and
							// state=abc gives 1 through the catch.
							state = Integer.parseInt(stateParam);
						}
					} catch (NumberFormatException e) {
						state = 1;
					}
					notifyState(state);
					return true;
				}
				return false;
			}
		});
		setContentView(webView);
		webView.loadUrl(url);
	}

	/** 只通知一次，然后关闭页面 */
	void notifyState(int state) {
		if (!notified) {
			notified = true;
			PayController.getInstance().notifyPayState(state);
		}
		// finish is called even when the state was already sent.
		finish();
	}

	@Override
	public void onBackPressed() {
		notifyState(2);
	}
}
