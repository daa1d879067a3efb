package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** Stand-in for the old WeChat SDK's BaseResp: WeChat's answer, carried in an intent's extras. */
public class BaseResp {
	static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	private final int type;

	public BaseResp(int type) {
		this.type = type;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_COMMAND_TYPE, type);
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
	}
}
