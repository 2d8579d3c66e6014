/*
 * Copies the "title" and "content" of the "result" object into a new NewsListDetailsVo by hand; a
 * rejected reply returns that object empty.
 */
package com.quaviza.parser;

import com.quaviza.vo.NewsListDetailsVo;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListDetailsParser  extends BaseParser<NewsListDetailsVo>{

	@Override
	public NewsListDetailsVo parseJSON(String response) throws JSONException {
		
		NewsListDetailsVo vo=new NewsListDetailsVo();
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			// A missing "result", "title" or "content" throws JSONException here.
			JSONObject resultjson=json.getJSONObject("result");
			
			vo.setTitle(resultjson.getString("title"));
			vo.setContent(resultjson.getString("content"));
		}
		
		return vo;
	}

}
