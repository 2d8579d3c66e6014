/*
 * Reads the "promotion" string from an accepted response into a PromotionVo. When checkResponse
 * returns null, the caller receives a new empty PromotionVo instead of null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PromotionVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单优惠的解析
 */
public class PromotionParser  extends BaseParser<PromotionVo>{

	@Override
	public PromotionVo parseJSON(String json) throws JSONException {
		
if(super.checkResponse(json)!= null)
		
		{
			JSONObject obj = new JSONObject(json);
			String item=obj.getString("promotion");
			if(null !=item)
			{
				return JSON.parseObject(item, PromotionVo.class);
			}
		}else{
			return new PromotionVo();
		}
		return new PromotionVo();
	}

}
