package com.fentenix.sdk.main;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

public class MessageFactory {
	/**
	 * what holds the result code and obj the text; the "AppResp" bundle is set only for a
	 * non-empty JSON string.
	 */
	public static Message obtainResultMessage(int code, String text,
			String appResp) {

		Message message = new Message();
		message.what = code;
		message.obj = text;
		// data写入结果json str int errcode, str errstr, str appjson
		if (!TextUtils.isEmpty(appResp)) {
			Bundle bundle = new Bundle();
			bundle.putString("AppResp",
					appResp);
			message.setData(bundle);
		}

		return message;

	}

}
