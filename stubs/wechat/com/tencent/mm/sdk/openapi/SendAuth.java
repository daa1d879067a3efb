package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/** Stand-in for the old WeChat SDK's SendAuth: the login request and its answer with the token. */
public class SendAuth {
	static final int TYPE = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String token;

		public Resp() {
			super(TYPE);
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("_wxapi_sendauth_resp_token", token);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			token = bundle.getString("_wxapi_sendauth_resp_token");
		}
	}
}
