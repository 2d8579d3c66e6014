/*
 * Parses the "price" array into ListDatePricevo entries when checkResponse finds a usable
 * response; a null reply or "error" status returns null, and a missing "price" throws
 * JSONException.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.ListDatePricevo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDatePriceParser  extends BaseParser<List<ListDatePricevo>>{

	@Override
	public List<ListDatePricevo> parseJSON(String response) throws JSONException {
		List<ListDatePricevo> list=null;
		
		if(super.checkResponse(response)!=null){
			JSONObject json=new JSONObject(response);
			
			String str=json.getString("price");
			
			list=JSON.parseArray(str, ListDatePricevo.class);
			
		}
		
		return list;
	}

}
