/*
 * Turns the "grouplist" array into GroupBuyListVo objects; a null reply or an "error" status
 * yields null, and a missing "grouplist" key throws JSONException.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.GroupBuyListVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyListParser extends BaseParser<List<GroupBuyListVo>>{

	@Override
	public List<GroupBuyListVo> parseJSON(String response) throws JSONException {
		List<GroupBuyListVo> grouplist=null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			String str=json.getString("grouplist");
			
			grouplist=JSON.parseArray(str, GroupBuyListVo.class);
			
		}
		
		return grouplist;
	}

}
