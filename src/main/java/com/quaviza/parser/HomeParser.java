/*
 * Extracts the "home_banner" array as HomeGallery items, doing the same null and "error" screen as
 * checkResponse inline so the reply is turned into JSON only once.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.HomeGallery;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeParser extends BaseParser<List<HomeGallery>> {

	@Override
	public List<HomeGallery> parseJSON(String response) throws JSONException {

		List<HomeGallery> home_gallery = null;

		// This inlines the checkResponse test: a null reply, like an error, gives null.
		if (response == null) {
			return home_gallery;
		}
		JSONObject json = new JSONObject(response);
		String stresponse = json.getString("response");

		// Any other value passes, and only then is "home_banner" read; a missing key there throws
		// JSONException.
		if (stresponse == null || stresponse.equals("error")) {// 没有数据或者连接数据异常
			return home_gallery;
		}

		String str = json.getString("home_banner");
		home_gallery = JSON.parseArray(str, HomeGallery.class);

		return home_gallery;
	}

}
