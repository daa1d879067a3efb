/*
 * Result pair implemented by every request forwarder, each relaying to a ResponseListener.
 */
package com.fentenix.f;

import org.json.JSONObject;

/**
 * 网络请求的结果回调
 */
public interface QueryListener {

	void onSuccess(JSONObject json);

	void onFailure(JSONObject json);
}
