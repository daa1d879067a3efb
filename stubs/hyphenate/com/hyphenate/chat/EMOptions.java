package com.hyphenate.chat;

/** Stand-in for Hyphenate's EMOptions: the client's settings. */
public class EMOptions {
	private boolean autoLogin = true;

	public void setAutoLogin(boolean autoLogin) {
		// The value is only stored here. Hyphenate's client uses it to log in on start.
		this.autoLogin = autoLogin;
	}
}
