/*
 * Converts the "rows" array into NewsListVo items once checkResponse accepts the reply; otherwise
 * the result is null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.NewsListVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser  extends BaseParser<List<NewsListVo>>{

	@Override
	public List<NewsListVo> parseJSON(String response) throws JSONException {
		List<NewsListVo> news=null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			String str=json.getString("rows");
			
			news=JSON.parseArray(str, NewsListVo.class);
					
		}
		
		return news;
	}

}
