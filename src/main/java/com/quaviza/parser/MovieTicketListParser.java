/*
 * Maps "rows" to MovieTicketListVo entries after checkResponse, which itself throws JSONException
 * when the reply lacks a "response" key; a rejected reply gives null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.MovieTicketListVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieTicketListParser extends
		BaseParser<List<MovieTicketListVo>> {

	@Override
	public List<MovieTicketListVo> parseJSON(String response)
			throws JSONException {
		List<MovieTicketListVo> list=null;
		
		if(super.checkResponse(response)!=null){
			
			JSONObject json=new JSONObject(response);
			String str=json.getString("rows");
			
			list=JSON.parseArray(str, MovieTicketListVo.class);
					
		}
		
		return list;
	}

}
