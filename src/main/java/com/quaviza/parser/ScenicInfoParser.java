/*
 * Builds a list of ScenicInfoVo from the "rows" string of a response accepted by checkResponse,
 * and returns null for a rejected response.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.ScenicInfoVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenicInfoParser extends  BaseParser<List<ScenicInfoVo>>{

	@Override
	public List<ScenicInfoVo> parseJSON(String JSONString) throws JSONException {
		List<ScenicInfoVo> list =null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject obj = new JSONObject(JSONString);
			String item=obj.getString("rows");
			list = JSON.parseArray(item, ScenicInfoVo.class);
			
		}
		return list;
	}
}
