package com.alipay.share.sdk.openapi;

/** Stand-in for Alipay share SDK's IAPApi: the app's link to Alipay for sharing. */
public interface IAPApi {
	boolean isZFBSupportAPI();

	boolean sendReq(SendMessageToZFB.Req req);
}
