/*
 * Base type for models that fill their own fields from one JSON object.
 */
package com.fentenix.interfaces.f.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据包中一段 json 的读取
 */
public abstract class BaseResponse {

	public abstract void parse(JSONObject json) throws JSONException;
}
