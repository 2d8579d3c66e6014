/*
 * Reads the "PerfromOrder" object as one OrderSubmitVo, returning the empty instance made first
 * when checkResponse rejects the reply; key lookups match exactly, so the key must stay as
 * written.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.OrderSubmitVo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitPerformOne extends BaseParser<OrderSubmitVo> {

	@Override
	public OrderSubmitVo parseJSON(String response) throws JSONException {
		OrderSubmitVo vo = new OrderSubmitVo();

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String str = json.getString("PerfromOrder");
			if (str != null) {
				vo = JSON.parseObject(str, OrderSubmitVo.class);
			}
		}
		return vo;
	}

}
