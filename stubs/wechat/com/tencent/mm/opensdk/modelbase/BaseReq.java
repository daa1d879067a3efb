package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the new WeChat open SDK's BaseReq: a request to WeChat. */
public abstract class BaseReq {
}
