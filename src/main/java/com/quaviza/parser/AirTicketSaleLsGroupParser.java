/*
 * Parses "rows" into AirTicketSaleLsGroup items; null comes back when the reply is null or its
 * "response" field reads "error", and a missing "response" key throws.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirTicketSaleLsGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketSaleLsGroupParser extends BaseParser<List<AirTicketSaleLsGroup>>{

	@Override
	public List<AirTicketSaleLsGroup> parseJSON(String response)
			throws JSONException {
		List<AirTicketSaleLsGroup> list=null;
		
		if(super.checkResponse(response)!=null){
			
			JSONObject json=new JSONObject(response);
			String str=json.getString("rows");
			
			list=JSON.parseArray(str, AirTicketSaleLsGroup.class);
					
		}
		
		return list;
	}

}
