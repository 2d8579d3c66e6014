/*
 * Maps the "sort" string of a response accepted by checkResponse into a list of PerfromSortVo with
 * fastjson. A rejected response gives null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PerfromSortVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfromSortParser extends  BaseParser<List<PerfromSortVo>>{

	@Override
	public List<PerfromSortVo> parseJSON(String json) throws JSONException {
		List<PerfromSortVo> list= null;
		if(super.checkResponse(json)!= null)
		{
			JSONObject obj = new JSONObject(json);
			String item=obj.getString("sort");
			list = JSON.parseArray(item, PerfromSortVo.class);
			
		}
		return list;
	}
}
