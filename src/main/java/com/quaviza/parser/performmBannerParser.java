/*
 * Maps the "rows" array of an accepted response into a list of performBanner with fastjson. The
 * method returns null when checkResponse returns null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.performBanner;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 演唱会banner解析
 */
public class performmBannerParser  extends  BaseParser<List<performBanner>>{

	@Override
	public List<performBanner> parseJSON(String JSONString) throws JSONException {
		List<performBanner> list =null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject obj = new JSONObject(JSONString);
			// Banners are read from "rows", the same key that PerFormInfoParser reads for the
			// performance list.
			String item=obj.getString("rows");
			list = JSON.parseArray(item, performBanner.class);
			
		}
		return list;
	}
 
}
