package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the old WeChat SDK's IWXAPI implementation. WeChat is the installed package
 * com.tencent.mm, and its versionCode is taken as the API level it supports. A registered app's
 * requests are handed to WeChat, here kept in order in sent; WeChat's answer comes back in an
 * intent's extras (BaseResp.toBundle) and goes to the handler's onResp.
 */
public class WXApiImpl implements IWXAPI {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	/** the first API level that shares to the timeline */
	public static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;
	public static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

	private final Context context;
	private final String appId;
	private boolean registered;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	private PackageInfo weChat() {
		try {
			return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public boolean registerApp(String appId) {
		registered = weChat() != null && appId != null && appId.equals(this.appId);
		return registered;
	}

	@Override
	public void unregisterApp() {
		registered = false;
	}

	@Override
	public boolean isWXAppInstalled() {
		return weChat() != null;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		PackageInfo info = weChat();
		return info != null && info.versionCode >= TIMELINE_SUPPORTED_SDK_INT;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!registered || weChat() == null)
			return false;
		// The WeChat SDK launches WeChat with the request, while this stub only records it in
		// sent.
		sent.add(req);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || !extras.containsKey(BaseResp.KEY_COMMAND_TYPE))
			return false;
		int type = extras.getInt(BaseResp.KEY_COMMAND_TYPE);
		BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp()
				: type == SendMessageToWX.TYPE ? new SendMessageToWX.Resp() : new BaseResp(type);
		resp.fromBundle(extras);
		// Only onResp is ever called here, while the WeChat SDK also passes requests coming from
		// WeChat to onReq.
		handler.onResp(resp);
		return true;
	}
}
