/*
 * Turns the "banner" array of a response into a list of ScenicBannerVo via fastjson. It parses
 * only when checkResponse returns non-null; otherwise the method returns null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.ScenicBannerVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点门票的banner解析类
 */
public class ScenicBannerParser extends  BaseParser<List<ScenicBannerVo>> {

	@Override
	public List<ScenicBannerVo> parseJSON(String JSONString) throws JSONException {
		List<ScenicBannerVo> list =null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject obj = new JSONObject(JSONString);
			String item=obj.getString("banner");
			list = JSON.parseArray(item, ScenicBannerVo.class);
			
		}
		return list;
	}
}
