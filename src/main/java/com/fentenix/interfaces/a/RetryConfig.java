/*
 * Lazily created singleton; the default retryCount of 2 allows at most three attempts, counting
 * the first.
 */
package com.fentenix.interfaces.a;

/**
 * 网络请求重试配置
 */
public class RetryConfig {
	private static RetryConfig instance;

	/**
	 * 失败后再请求的次数（不含第一次）
	 */
	private int retryCount = 2;

	public static synchronized RetryConfig getInstance() {
		if (instance == null) {
			instance = new RetryConfig();
		}
		return instance;
	}

	public int getRetryCount() {
		return retryCount;
	}
}
