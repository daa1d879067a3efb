/*
 * Request body holding only the given phone number under Phone, placed in the data under bodyKey.
 */
package com.fentenix.interfaces.protocol.message.request;

import android.text.TextUtils;

import com.fentenix.interfaces.f.a.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRequest extends BaseRequest {
	private String phone;

	public PhoneRequest(String phone) {
		this.phone = phone;
	}

	@Override
	protected JSONObject buildBody(JSONObject data) {
		if (data == null) {
			return null;
		}

		JSONObject params = new JSONObject();
		try {
			// A null or empty phone still sends a body, just an empty object {}.
			if (!TextUtils.isEmpty(this.phone)) {
				params.put("Phone", phone);
			}

			data.put(bodyKey, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

}
