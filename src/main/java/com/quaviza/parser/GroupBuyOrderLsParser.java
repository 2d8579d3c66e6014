/*
 * Parses the "orderls" array into GroupBuyOrderLsVo orders, returning null whenever checkResponse
 * returns null, that is for a null reply or an "error" response field.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.GroupBuyOrderLsVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyOrderLsParser extends
		BaseParser<List<GroupBuyOrderLsVo>> {

	@Override
	public List<GroupBuyOrderLsVo> parseJSON(String response)
			throws JSONException {
		List<GroupBuyOrderLsVo> orderlist=null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			String str=json.getString("orderls");
			
			orderlist=JSON.parseArray(str, GroupBuyOrderLsVo.class);
			
		}
		
		return orderlist;
	}

}
