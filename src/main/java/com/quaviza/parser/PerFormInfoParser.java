/*
 * Maps the "rows" string of an accepted response into a list of PerformInfo through fastjson, and
 * returns null when checkResponse rejects the text.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PerformInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @classDescription  演唱会列表解析类
 */
public class PerFormInfoParser extends BaseParser<List<PerformInfo>> {

	/**
	 * 解析JSON字符串
	 * @param 
	 * JSONString JSON字符串
	 * @return 返回一个List<PerformInfo> 列表对象
	 */
	@Override
	public List<PerformInfo> parseJSON(String JSONString)
			throws JSONException {
		List<PerformInfo> list = null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject jsonObject = new JSONObject(JSONString);
			// getString throws JSONException when "rows" is absent, so a response that passes
			// checkResponse must still carry this key.
			String rows  = jsonObject.getString("rows");
			list = JSON.parseArray(rows, PerformInfo.class);
		}
		return list;
	}

}
