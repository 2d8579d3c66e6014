/*
 * Parses the "child" array of a reply into AirTicketChildVo objects, giving null for a null reply
 * or when the "response" field is "error".
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirTicketChildVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketChildParser extends  BaseParser<List<AirTicketChildVo>>{

	@Override
	public List<AirTicketChildVo> parseJSON(String response)
			throws JSONException {
		List<AirTicketChildVo> grouplist = null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			String str=json.getString("child");
			
			grouplist=JSON.parseArray(str, AirTicketChildVo.class);
			
		}
		
		return grouplist;
	}

}
