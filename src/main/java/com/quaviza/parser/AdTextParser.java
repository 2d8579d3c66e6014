/*
 * Turns a server reply into a list of AdTextVo read from its "rows" array, or returns null when
 * checkResponse finds no usable response.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AdTextVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTextParser extends BaseParser<List<AdTextVo>> {

	@Override
	public List<AdTextVo> parseJSON(String response) throws JSONException {
		List<AdTextVo> adList = null;
		if(super.checkResponse(response)!=null){
			
			// The reply is parsed again here because checkResponse hands back only the status
			// string.
			JSONObject json=new JSONObject(response);
			String result=json.getString("rows");
			
			adList=JSON.parseArray(result, AdTextVo.class);
			
		}
		return adList;
	}

}
