/*
 * Builds one GroupBuyOrderMsgVo from the "groupbuymsg" object; when checkResponse rejects the
 * reply the default-constructed instance is returned, so that case gives a non-null result.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.GroupBuyOrderMsgVo;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOrderMsgParser extends
		BaseParser<GroupBuyOrderMsgVo> {

	@Override
	public GroupBuyOrderMsgVo parseJSON(String response)
			throws JSONException {
		GroupBuyOrderMsgVo vo = new GroupBuyOrderMsgVo();

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String str = json.getString("groupbuymsg");
			if (str != null) {
				vo = JSON.parseObject(str, GroupBuyOrderMsgVo.class);
			}
		}
		return vo;
	}

}
