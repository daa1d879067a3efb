/*
 * Builds response models from JSON by reflection. create makes an instance through the type's
 * no-arg constructor and lets it parse one object, and createArray does the same for each element
 * of a named array. This lets a parser such as PayResult.parseBody stay at one line per field.
 */
package com.fentenix.interfaces.network.base;

import com.fentenix.interfaces.f.a.BaseResponse;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 由json生成数据类: type needs a no-arg constructor and fills itself in parse.
 */
public class ModelFactory {

	/**
	 * A null json, or a type that cannot be built or parsed, gives null.
	 */
	public static BaseResponse create(Class<? extends BaseResponse> type, JSONObject json) {
		if (json == null) {
			return null;
		}
		try {
			// newInstance needs a public no-arg constructor; any failure here or in parse is
			// printed and turned into null.
			BaseResponse result = type.newInstance();
			result.parse(json);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the array under key in parent; the result is an array of type, so callers can cast it
	 * to type[]. A missing parent or array gives null; an element that is not an object stays null.
	 */
	public static Object createArray(Class<? extends BaseResponse> type, String key, JSONObject parent) {
		JSONArray arr = parent == null ? null : parent.optJSONArray(key);
		if (arr == null) {
			return null;
		}
		// Array.newInstance makes a real array of type rather than an Object[], which is why a
		// caller's cast to e.g. PayRecord[] succeeds.
		Object result = Array.newInstance(type, arr.length());
		for (int i = 0; i < arr.length(); i++) {
			Array.set(result, i, create(type, arr.optJSONObject(i)));
		}
		return result;
	}
}
