/*
 * Maps the "ScenicOrder" string of an accepted response into a single OrderScenicSubmitVo. A
 * rejected response returns a new empty OrderScenicSubmitVo; ScenicOrderSubmitVoParser reads the
 * same key as an array.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.OrderScenicSubmitVo;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenicOrderSubmitOneVoParser extends  BaseParser<OrderScenicSubmitVo>{

	@Override
	public OrderScenicSubmitVo parseJSON(String JSONString) throws JSONException {
		
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject obj = new JSONObject(JSONString);
			String item=obj.getString("ScenicOrder");
			if(null !=item)
			{
				return JSON.parseObject(item, OrderScenicSubmitVo.class);
			}
		}else{
			return new OrderScenicSubmitVo();
		}
		return new OrderScenicSubmitVo();
	}
}
