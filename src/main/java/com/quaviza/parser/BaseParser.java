/*
 * Base type whose parseJSON turns one JSON reply into T, with checkResponse as the shared reply
 * screen.
 */
package com.quaviza.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	/**
	 * Returns the "response" field, or null for a null reply or an "error" value; a reply lacking
	 * that key throws JSONException.
	 */
	public String checkResponse(String response) throws JSONException {
		if (response == null) {
			return null;
		}
		JSONObject jsonobj = new JSONObject(response);
		String str = jsonobj.getString("response");
		if (str == null || str.equals("error")) {// 没有数据或者连接数据异常 返回null
			str = null;
		}

		return str;
	}

	public abstract T parseJSON(String response) throws JSONException;
}
