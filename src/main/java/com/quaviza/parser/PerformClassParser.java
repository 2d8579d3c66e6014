/*
 * Builds the list of PerformClassVo from the "rows" string of a response. It parses only after
 * checkResponse returns non-null and otherwise returns null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PerformClassVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @classDescription 演唱会分类管理
 */
public class PerformClassParser extends
		BaseParser<List<PerformClassVo>> {
 /**
  * 解析演唱会分类管理
  */
	@Override
	public List<PerformClassVo> parseJSON(String JSONString)
			throws JSONException {
		List<PerformClassVo> list = null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject jsonObject = new JSONObject(JSONString);
			String rows  = jsonObject.getString("rows");
			// fastjson maps each element of the rows array to one PerformClassVo, keeping array
			// order.
			list = JSON.parseArray(rows, PerformClassVo.class);
		}
		return list;
	}

}
