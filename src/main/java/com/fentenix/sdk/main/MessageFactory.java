package com.fentenix.sdk.main;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

public class MessageFactory {
	/**
	 * what holds the error code and obj the error text; the "AppResp" bundle is set only for a
	 * non-empty JSON string.
	 */
	public static Message obtainResultMessage(int errorCode, String errorStr,
			String jsonAppResponseStr) {

		Message message = new Message();
		message.what = errorCode;
		message.obj = errorStr;
		// data写入结果json str int errcode, str errstr, str appjson
		if (!TextUtils.isEmpty(jsonAppResponseStr)) {
			Bundle bundle = new Bundle();
			bundle.putString("AppResp",
					jsonAppResponseStr);
			message.setData(bundle);
		}

		return message;

	}

}
