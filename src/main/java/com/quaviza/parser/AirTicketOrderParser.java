/*
 * Turns the "airls" array of a reply into AirTicketOrderVo objects, returning null when
 * checkResponse yields null for a missing or "error" response.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirTicketOrderVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketOrderParser extends BaseParser<List<AirTicketOrderVo>>{

	@Override
	public List<AirTicketOrderVo> parseJSON(String response) throws JSONException {
		List<AirTicketOrderVo> orderlist=null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			String str=json.getString("airls");
			
			orderlist=JSON.parseArray(str, AirTicketOrderVo.class);
			
		}
		
		return orderlist;
	}

}
