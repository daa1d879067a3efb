/*
 * A mutable holder with no validation; getName returns what setAccount stored, and login type and
 * mode can be set but not read back here.
 */
package com.fentenix.interfaces.bean;

/**
 * 登录凭据：账号（登录名）、密码、登录方式（LP 账号密码，LV 凭证）和模式
 */
public class LoginParams {
	private String account;
	private String password;
	private String loginType;
	private int loginMode;

	public String getName() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setLoginMode(int loginMode) {
		this.loginMode = loginMode;
	}
}
