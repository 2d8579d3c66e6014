package com.quaviza.util;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helper.
 */
public class Util {
	private static final String TAG = "Util";

	/**
	 * GETs url and returns the body bytes, or null on any failure or an error reply.
	 */
	public static byte[] httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, url + " answered " + code);
				return null;
			}
			return NetUtil.readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.w(TAG, "httpGet failed: " + url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
