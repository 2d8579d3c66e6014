/*
 * Reads the "version" string of a response into a Version object with fastjson.
 */
package com.quaviza.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.Version;

import org.json.JSONException;
import org.json.JSONObject;

public class  VersionParser extends  BaseParser<Version> {

	@Override
	public Version parseJSON(String json) throws JSONException {
		Version vo=null;
		// Both a null and an empty result from checkResponse count as rejection, which leaves vo
		// null.
		if(!TextUtils.isEmpty(super.checkResponse(json))) {
			JSONObject obj = new JSONObject(json);
			String item=obj.getString("version");
			vo= JSON.parseObject(item,Version.class);
		}
		
		return vo;
	}

}
