/*
 * Sends one binary POST per call over a new connection and buffers the entire reply in memory
 * before returning it. The 15-second limit applies separately to connecting and to each read, and
 * the finally block disconnects even when writing or reading throws.
 */
package com.fentenix.f;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * HTTP 请求
 */
public class HttpClient {
	private static final int TIMEOUT = 15000;

	/**
	 * POST 数据，返回应答的字节。域名解析失败时抛出 UnknownHostException，HTTP 错误码抛出 IOException
	 *
	 * @param directConnect 直连，不经代理
	 */
	public static byte[] post(String url, byte[] data, boolean directConnect) throws IOException {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) (directConnect
				? u.openConnection(Proxy.NO_PROXY) : u.openConnection());
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length streaming sends the body without buffering it first and requires data
			// to be non-null.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
