/*
 * A new ID is a random UUID without hyphens, 32 hex characters, and the static cache means
 * preferences are read at most once per process.
 */
package com.fentenix.g;

import android.content.Context;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.e.PreferenceStore;

import java.util.UUID;

/**
 * 终端ID：首次生成后保存，以后一直使用同一个
 */
public class IdGenerator {
	private static final String KEY = "terminal_id";
	private static String terminalId;

	public static synchronized String getTerminalId() {
		if (terminalId == null) {
			Context context = DeviceInfo.getInstance().getContext();
			// Without a context the ID is neither read nor saved, yet it stays cached for later
			// calls.
			PreferenceStore store = context != null ? new PreferenceStore(context) : null;
			terminalId = store != null ? store.getString(KEY, null) : null;
			if (terminalId == null) {
				terminalId = UUID.randomUUID().toString().replace("-", "");
				if (store != null) {
					store.putString(KEY, terminalId);
				}
			}
		}
		return terminalId;
	}
}
