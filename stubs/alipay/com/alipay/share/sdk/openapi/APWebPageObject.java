package com.alipay.share.sdk.openapi;

/** Stand-in for Alipay share SDK's APWebPageObject: a shared web page. */
public class APWebPageObject implements APMediaMessage.IMediaObject {
	public String webpageUrl;
}
