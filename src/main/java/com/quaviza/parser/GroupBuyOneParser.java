/*
 * Reads one GroupBuyOneVo from the "groupby" object; unlike the list parsers, a rejected reply
 * gives the fresh empty GroupBuyOneVo made first rather than null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.GroupBuyOneVo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOneParser extends BaseParser<GroupBuyOneVo> {

	@Override
	public GroupBuyOneVo parseJSON(String response) throws JSONException {

		GroupBuyOneVo vo = new GroupBuyOneVo();

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String string = json.getString("groupby");
			if (string != null) {
				vo = JSON.parseObject(string, GroupBuyOneVo.class);
			}
		}
		return vo;
	}

}
