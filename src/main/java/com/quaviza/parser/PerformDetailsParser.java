/*
 * Parses the "rows" field of a response into a list of PerformDetails with fastjson. Callers get
 * null, not an empty list, when checkResponse rejects the text.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PerformDetails;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformDetailsParser extends
		BaseParser<List<PerformDetails>> {

	/**
	 * 解析JSON字符串
	 * @param 
	 * JSONString JSON字符串
	 * @return 返回一个List<PerformDetails> 列表对象
	 */
	@Override
	public List<PerformDetails> parseJSON(String JSONString)
			throws JSONException {
		List<PerformDetails> list = null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject jsonObject = new JSONObject(JSONString);
			String rows  = jsonObject.getString("rows");
			list = JSON.parseArray(rows, PerformDetails.class);
		}
		return list;
	}
}
