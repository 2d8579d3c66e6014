/*
 * Same banner parse as HomeTestParser: the "home_banner" array becomes HomeGallery objects once
 * checkResponse accepts the reply, otherwise null is returned.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.HomeGallery;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTwoParser extends BaseParser<List<HomeGallery>> {

	@Override
	public List<HomeGallery> parseJSON(String response) throws JSONException {

		List<HomeGallery> home_gallery = null;

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String str = json.getString("home_banner");
			home_gallery = JSON.parseArray(str, HomeGallery.class);
		}

		return home_gallery;
	}

}
