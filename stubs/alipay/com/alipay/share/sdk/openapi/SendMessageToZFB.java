package com.alipay.share.sdk.openapi;

/** Stand-in for Alipay share SDK's SendMessageToZFB: sharing a message to a friend (0) or the timeline (1). */
public class SendMessageToZFB {
	public static class Req {
		public APMediaMessage message;
		public String transaction;
		public int scene;
	}
}
