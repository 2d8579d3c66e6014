/*
 * Reads one GroupBuyOrderVo from the "order" object; a rejected reply returns the empty instance
 * created up front rather than null, so callers cannot test for null to detect it.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.GroupBuyOrderVo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOrderParser extends BaseParser<GroupBuyOrderVo> {

	@Override
	public GroupBuyOrderVo parseJSON(String response) throws JSONException {

		GroupBuyOrderVo vo = new GroupBuyOrderVo();

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String result = json.getString("order");
			if (result != null) {
				vo = JSON.parseObject(result, GroupBuyOrderVo.class);
			}
		}
		return vo;
	}

}
