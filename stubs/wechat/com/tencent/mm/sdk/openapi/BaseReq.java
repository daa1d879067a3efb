package com.tencent.mm.sdk.openapi;

/** Stand-in for the old WeChat SDK's BaseReq: a request to WeChat. */
public abstract class BaseReq {
	public String transaction;
}
