package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's SendMessageToWX: sharing a message to a chat or the timeline. */
public class SendMessageToWX {
	static final int TYPE = 2;

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}

	public static class Resp extends BaseResp {
		public Resp() {
			super(TYPE);
		}
	}
}
