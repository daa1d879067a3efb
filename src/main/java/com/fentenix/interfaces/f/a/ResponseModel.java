/*
 * Base class for parsed server replies. create builds a subclass by reflection and calls parse,
 * which reads the header first and then the subclass body, both from the same JSON object. Parse
 * errors are printed and swallowed, so a result may be only partly filled.
 */
package com.fentenix.interfaces.f.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络返回包的基础类
 *
 */
public abstract class ResponseModel {
	final public String typeName = "Data";
	//协议头
	protected PayHeader header;

	/**
	 * Null JSON gives null. type must be a ResponseModel subclass with an accessible no-argument
	 * constructor; otherwise newInstance fails and null is returned.
	 */
	public static ResponseModel create(Class<?> type, JSONObject json) {
		if(json == null) {
			return null;
		}

		try {
			ResponseModel result = (ResponseModel) type.newInstance();
			result.parse(json);
			return result;
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return null;
	}

	/**
	 * constructor
	 */
	public ResponseModel() {
		header = new PayHeader();
	}
	
	/**
	 * getHeader
	 * @return
	 */
	public PayHeader getHeader() {
		return header;
	}
	
	public abstract void parseBody(JSONObject json);

	/**
	 * Header goes first; if it throws, parseBody is skipped and the object keeps whatever was
	 * already set.
	 */
	public void parse(JSONObject json) {
		try {
			header.parse(json);
			parseBody(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e) {
			e.printStackTrace();
		}
	}
}
