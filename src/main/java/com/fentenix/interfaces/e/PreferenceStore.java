/*
 * Stores string and long values in the private SharedPreferences file "pay_default". A context is
 * needed first, either passed in or taken from DeviceInfo; one editor is then reused for every
 * write.
 */
package com.fentenix.interfaces.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.DeviceInfo;

/**
 * 持久化存储
 *
 */
public class PreferenceStore {
	private SharedPreferences prefs; //存储
	private SharedPreferences.Editor editor; //编辑

	public PreferenceStore() {
		// Needs DeviceInfo to already hold a context, or init has nothing to open.
		init(DeviceInfo.getInstance().getContext());
	}

	public PreferenceStore(Context context) {
		init(context);
	}

	/**
	 * 初始化prefs
	 * @param context
	 */
	private void init(Context context) {
		prefs = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE);
		// The editor is created once and kept, so every putString goes through the same editor.
		editor = prefs.edit();
	}
	
	//===========================get

	/**
	 * 通过key获取value
	 * @param key
	 * @param def
	 * @return
	 */
	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	//===========================put

	public PreferenceStore putString(String key, String value) {
		// commit writes to storage before returning, and returning this lets calls be chained.
		editor.putString(key, value).commit();
		return this;
	}



}
