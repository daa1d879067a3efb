package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the new WeChat open SDK's IWXAPI implementation. An app registers only while
 * WeChat (package com.tencent.mm) is installed; a registered app's requests are handed to WeChat,
 * here kept in order in sent.
 */
public class WXApiImpl implements IWXAPI {
	public static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

	private final Context context;
	private final String appId;
	private boolean registered;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	private boolean weChatInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean registerApp(String appId) {
		registered = weChatInstalled() && appId != null && appId.equals(this.appId);
		return registered;
	}

	@Override
	public void unregisterApp() {
		registered = false;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!registered || !weChatInstalled())
			return false;
		// The WeChat SDK launches WeChat with the request, while this stub only appends it to sent
		// and never checks its fields.
		sent.add(req);
		return true;
	}
}
