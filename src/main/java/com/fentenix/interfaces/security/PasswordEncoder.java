/*
 * Turns a password into the hex form the server stores, by hashing its UTF-8 bytes with
 * MessageDigest.
 */
package com.fentenix.interfaces.security;

import java.security.MessageDigest;

/**
 * 密码编码：登录、注册、校验、修改和重置都用同一种编码（UTF-8 字节的 MD5，32 位小写十六进制），
 * 服务端只保存编码后的密码
 */
public class PasswordEncoder {

	/**
	 * @return 编码后的密码；null 或失败时返回 null
	 */
	public static String encode(String password) {
		if (password == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
				// 16 bytes always give 32 characters; e.g. byte -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
