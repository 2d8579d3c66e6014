/*
 * Parses the "group" array into AirTicketGroupVo objects, or returns null when checkResponse
 * rejects the reply; an accepted reply lacking "group" throws JSONException.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirTicketGroupVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketGroupParser extends BaseParser<List<AirTicketGroupVo>>{

	@Override
	public List<AirTicketGroupVo> parseJSON(String response)
			throws JSONException {
		List<AirTicketGroupVo> grouplist = null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			String str=json.getString("group");
			
			grouplist=JSON.parseArray(str, AirTicketGroupVo.class);
			
		}
		
		return grouplist;
	}

}
