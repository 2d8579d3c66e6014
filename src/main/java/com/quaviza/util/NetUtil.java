package com.quaviza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.quaviza.R;
import com.quaviza.vo.RequestVo;
import com.ralnevan.application.ECApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Network helpers: the connectivity check and the form POST every screen's request goes through.
 */
public class NetUtil {
	private static final String TAG = "NetUtil";
	private static final String CHARSET = "UTF-8";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	// Reply code of the server for a call that needs a live session (BaseActivity.NOT_LOGIN).
	private static final int NOT_LOGIN = 403;

	/**
	 * Returned by post() when the server answers that the user is not logged in.
	 */
	public static class Status {
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * POSTs the request fields to app_host plus the request path and hands the reply to the
	 * request's parser. Returns a Status for a not-logged-in reply and null on any failure.
	 */
	public static Object post(RequestVo vo) {
		HttpURLConnection conn = null;
		try {
			String path = !TextUtils.isEmpty(vo.requestUrlStr) ? vo.requestUrlStr
					: vo.context.getString(vo.requestUrl);
			String url = vo.context.getString(R.string.app_host).concat(path);

			// The caller's map is left as it is; the session fields go only into the request.
			HashMap<String, String> params = new HashMap<String, String>();
			if (vo.requestDataMap != null) {
				params.putAll(vo.requestDataMap);
			}
			if (!params.containsKey("usersession")) {
				params.put("usersession", ECApplication.getUsersession());
			}
			if (!params.containsKey("userid")) {
				params.put("userid", ECApplication.GetUserId());
			}
			byte[] body = encodeForm(params).getBytes(CHARSET);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}

			int code = conn.getResponseCode();
			if (code == NOT_LOGIN) {
				return new Status();
			}
			if (code >= 400) {
				Log.w(TAG, url + " answered " + code);
				return null;
			}
			String response = new String(readAll(conn.getInputStream()), CHARSET);
			return vo.jsonParser.parseJSON(response);
		} catch (Throwable e) {
			// Callers treat null as a failed request; nothing may escape to the pool thread.
			Log.w(TAG, "post failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String encodeForm(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
					.append(URLEncoder.encode(value, CHARSET));
		}
		return sb.toString();
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
