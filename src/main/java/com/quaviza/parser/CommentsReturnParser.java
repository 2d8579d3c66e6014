/*
 * Converts the "rows" array into CommentsReturn entries after checkResponse passes; otherwise null
 * is returned, so a null result must be handled before use.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.CommentsReturn;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsReturnParser extends BaseParser<List<CommentsReturn>>{

	@Override
	public List<CommentsReturn> parseJSON(String response)
			throws JSONException {
		List<CommentsReturn> list=null;
		
		if(super.checkResponse(response)!=null){
			
			JSONObject json=new JSONObject(response);
			String str=json.getString("rows");
			
			list=JSON.parseArray(str, CommentsReturn.class);
					
		}
		
		return list;
	}

}
