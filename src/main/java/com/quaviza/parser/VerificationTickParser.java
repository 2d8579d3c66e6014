/*
 * Turns the "rows" array of a response into a list of VerificationTicketListVo via fastjson when
 * checkResponse accepts the text; otherwise it returns null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.VerificationTicketListVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @classDescription  检票员获取景点门票
 */
public class VerificationTickParser extends BaseParser<List<VerificationTicketListVo>> {


	/**
	 * 解析JSON字符串
	 * @param 
	 * JSONString JSON字符串
	 * @return 返回一个(景点)票务列表对象
	 */
	@Override
	public List<VerificationTicketListVo> parseJSON(String JSONString)
			throws JSONException {
		// Stays null on the rejected path, so callers must test for null rather than for an empty
		// list.
		List<VerificationTicketListVo> list = null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject jsonObject = new JSONObject(JSONString);
			String rows  = jsonObject.getString("rows");
			list = JSON.parseArray(rows, VerificationTicketListVo.class);
		}
		return list;
	}
}
