package com.alipay.share.sdk.openapi;

import android.content.Context;

/** Stand-in for Alipay share SDK's APAPIFactory. */
public class APAPIFactory {
	public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
		return new APApiImpl(context, appId);
	}
}
