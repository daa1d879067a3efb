/*
 * Unchecked wrapper that RsaCipher throws for every failure, keeping the original cause.
 */
package com.fentenix.g.c;

/**
 * 加解密失败
 */
public class CipherException extends RuntimeException {

	public CipherException(Throwable cause) {
		super(cause);
	}
}
