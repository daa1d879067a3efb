package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Stand-in for the new WeChat open SDK's WXAPIFactory. */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// The checkSignature argument is ignored here, while the WeChat SDK uses it to check
		// WeChat's signing certificate.
		return new WXApiImpl(context, appId);
	}
}
