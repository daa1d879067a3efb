/*
 * Thin wrappers over android.util.Log. debug, info and error only call d, i and e, and log writes
 * at verbose level.
 */
package com.fentenix.log;

import android.util.Log;

/**
 * SDK日志：每个方法接收一个tag和一段或多段消息，多段消息以空格连接。
 */
public class Logger {

	/**
	 * Each piece is appended as it is, so a null piece shows as null; pieces "a" and "b" give "a
	 * b", and no pieces give an empty message.
	 */
	private static String join(String... msgs) {
		StringBuilder sb = new StringBuilder();
		for (String m : msgs) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(m);
		}
		return sb.toString();
	}

	public static void d(String tag, String... msgs) {
		Log.d(tag, join(msgs));
	}

	public static void e(String tag, String... msgs) {
		Log.e(tag, join(msgs));
	}

	public static void i(String tag, String... msgs) {
		Log.i(tag, join(msgs));
	}

	public static void debug(String tag, String... msgs) {
		d(tag, msgs);
	}

	public static void info(String tag, String... msgs) {
		i(tag, msgs);
	}

	public static void error(String tag, String... msgs) {
		e(tag, msgs);
	}

	public static void log(String tag, String... msgs) {
		Log.v(tag, join(msgs));
	}
}
