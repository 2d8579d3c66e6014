/*
 * Parses the "ScenicOrder" array of an accepted response into a list of OrderScenicSubmitVo with
 * fastjson, and returns null when checkResponse rejects the text.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.OrderScenicSubmitVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description	：景点订单列表
 */
public class ScenicOrderSubmitVoParser extends  BaseParser<List<OrderScenicSubmitVo>>{
	@Override
	public List<OrderScenicSubmitVo> parseJSON(String JSONString) throws JSONException {	
		List<OrderScenicSubmitVo> list =null;
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject obj = new JSONObject(JSONString);
			String orderlist=obj.getString("ScenicOrder");
			// Each array element becomes one OrderScenicSubmitVo, in array order.
			list= JSON.parseArray(orderlist, OrderScenicSubmitVo.class);
			
		}
		return list;
	}
}
