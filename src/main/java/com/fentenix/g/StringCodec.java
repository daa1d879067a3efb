/*
 * Decodes with DEFAULT flags; input that is not valid Base64 makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.fentenix.g;

import android.util.Base64;

/**
 * 字符串编解码（Base64）
 */
public class StringCodec {

	/**
	 * Base64 文本解码为字节
	 */
	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
