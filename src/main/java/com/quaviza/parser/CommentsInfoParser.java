/*
 * Parses the "rows" array into CommentsInfo objects; the JSON text is parsed twice, once in
 * checkResponse and again here to reach "rows", and null means the reply was rejected.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.CommentsInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsInfoParser extends BaseParser<List<CommentsInfo>> {

	@Override
	public List<CommentsInfo> parseJSON(String response) throws JSONException {
		List<CommentsInfo> list=null;
		
		if(super.checkResponse(response)!=null){
			
			JSONObject json=new JSONObject(response);
			String str=json.getString("rows");
			
			list=JSON.parseArray(str, CommentsInfo.class);
					
		}
		
		return list;
	}

}
