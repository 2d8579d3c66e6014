/*
 * Reads the same "PerfromOrder" key as OrderSubmitPerformOne but as an array, giving a list of
 * OrderSubmitVo, or null when checkResponse rejects the reply.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.OrderSubmitVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitVoParser extends BaseParser<List<OrderSubmitVo>> {

	@Override
	public List<OrderSubmitVo> parseJSON(String response) throws JSONException {
		List<OrderSubmitVo> orderlist = null;

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String str = json.getString("PerfromOrder");

			orderlist = JSON.parseArray(str, OrderSubmitVo.class);

		}

		return orderlist;
	}

}
