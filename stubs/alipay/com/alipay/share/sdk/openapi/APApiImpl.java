package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Alipay share SDK's IAPApi implementation. Sharing works while Alipay (package
 * com.eg.android.AlipayGphone) is installed; each request handed to Alipay is kept in order in sent.
 */
public class APApiImpl implements IAPApi {
	public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
	public static final List<SendMessageToZFB.Req> sent = new CopyOnWriteArrayList<SendMessageToZFB.Req>();

	private final Context context;
	private final String appId;

	APApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean isZFBSupportAPI() {
		try {
			context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean sendReq(SendMessageToZFB.Req req) {
		if (appId == null || !isZFBSupportAPI())
			return false;
		sent.add(req);
		return true;
	}
}
