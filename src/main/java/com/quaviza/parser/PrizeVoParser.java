/*
 * Turns the "prize" string of a response into one PrizeVo with fastjson, or returns null when the
 * response is rejected.
 */
package com.quaviza.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PrizeVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖的解析
 */
public class PrizeVoParser extends  BaseParser<PrizeVo>{

	@Override
	public PrizeVo parseJSON(String json) throws JSONException {
		PrizeVo vo=null;
		// TextUtils.isEmpty rejects both a null and an empty "" result from checkResponse, so vo
		// stays null in either case.
		if(!TextUtils.isEmpty(super.checkResponse(json))) {
			JSONObject obj = new JSONObject(json);
			String item=obj.getString("prize");
			vo= JSON.parseObject(item,PrizeVo.class);
		}
		
		return vo;
	}

}
