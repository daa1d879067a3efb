/*
 * Template method: toRequestString builds a header-filled object, lets the subclass add its
 * fields, then serializes it; a subclass returning null makes the request string null.
 */
package com.fentenix.interfaces.f.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求包：H 为包头，请求参数放在 bodyKey 下
 */
public abstract class BaseRequest {
	protected final String bodyKey = "Data";

	/**
	 * 把请求参数放入 data（已含包头），返回要发送的对象
	 */
	protected abstract JSONObject buildBody(JSONObject data);

	/**
	 * 要 POST 的内容：包头加请求参数
	 */
	public String toRequestString() throws JSONException {
		JSONObject data = buildBody(new PayHeader().writeHeader(new JSONObject()));
		return data != null ? data.toString() : null;
	}
}
