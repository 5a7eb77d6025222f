/*
 * Fetches a URL over HTTP with HttpURLConnection and returns the whole response body as bytes.
 * httpGet and httpPost only set up the connection: 10-second connect and read timeouts, plus a
 * JSON body for POST. Both then hand the connection to readResponse, which rejects any status
 * other than 200 and buffers the stream. A blank URL, a bad status and any exception all end as a
 * logged null, so callers must check for null.
 */
package com.ixvivex.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

/**
 * 微信支付用的简单网络请求：返回应答的字节，失败时返回 null
 */
public class Util {

	private static final String TAG = "Util";

	public static byte[] httpGet(final String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			return readResponse(conn);
		} catch (Exception e) {
			Log.e(TAG, "httpGet exception, e = " + e.getMessage());
			return null;
		}
	}

	public static byte[] httpPost(String url, String entity) {
		if (url == null || url.length() == 0) {
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("Content-type", "application/json");
			OutputStream os = conn.getOutputStream();
			// A null entity posts an empty body, and the text is encoded as ISO-8859-1 bytes.
			os.write((entity == null ? "" : entity).getBytes("ISO-8859-1"));
			os.close();
			return readResponse(conn);
		} catch (Exception e) {
			Log.e(TAG, "httpPost exception, e = " + e.getMessage());
			return null;
		}
	}

	private static byte[] readResponse(HttpURLConnection conn) throws Exception {
		// getResponseCode is what sends the request and waits for the reply. Any status other than
		// 200, including other 2xx codes, yields null without the body being read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			Log.e(TAG, "http status code: " + conn.getResponseCode());
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// The nested finally makes disconnect run even when closing the stream throws.
			try {
				in.close();
			} finally {
				conn.disconnect();
			}
		}
	}
}
