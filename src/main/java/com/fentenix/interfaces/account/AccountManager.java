/*
 * Keeps saved credentials in preferences and as one cached LoginParams; load and save both rebuild
 * that object, always with login type LV and the voucher in the password slot. The cache stays
 * empty until load or save runs in this process.
 */
package com.fentenix.interfaces.account;

import android.content.Context;

import com.fentenix.interfaces.bean.LoginParams;
import com.fentenix.interfaces.e.PreferenceStore;

/**
 * 保存的登录凭证（登录名和服务端下发的凭证），供以 LV 方式自动登录
 */
public class AccountManager {
	private static final String NAME_KEY = "login_name";
	private static final String VOUCHER_KEY = "login_voucher";
	private static AccountManager instance;

	private LoginParams authentication;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * 读出上次保存的凭证
	 */
	public void load(Context context) {
		PreferenceStore store = new PreferenceStore(context);
		// An object is built whatever the store returns, so after load getAuthentication is
		// non-null even when nothing was ever saved.
		setAuthentication(store.getString(NAME_KEY, null), store.getString(VOUCHER_KEY, null));
	}

	/**
	 * 保存凭证，下次请求以 LV 方式登录
	 */
	public void save(Context context, String name, String voucher) {
		new PreferenceStore(context).putString(NAME_KEY, name).putString(VOUCHER_KEY, voucher);
		setAuthentication(name, voucher);
	}

	private void setAuthentication(String name, String voucher) {
		LoginParams params = new LoginParams();
		params.setAccount(name);
		params.setPassword(voucher);
		params.setLoginType("LV");
		authentication = params;
	}

	/**
	 * @return 保存的凭证；未读出或未保存过时为 null
	 */
	public LoginParams getAuthentication() {
		return authentication;
	}
}
