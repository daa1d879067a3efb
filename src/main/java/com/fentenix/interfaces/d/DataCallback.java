package com.fentenix.interfaces.d;

import com.fentenix.interfaces.f.a.ResponseModel;

import org.json.JSONObject;

/**
 * Receives a server reply either as raw JSON or as a parsed ResponseModel.
 */
public interface DataCallback {

	/**
	 * 服务端返回json
	 * 
	 * @param json
	 */
	public void onJson(JSONObject json);

	/**
	 * 服务端返回数据
	 * 
	 * @param data
	 */
	public void onData(ResponseModel data);

}
