/*
 * Maps the "rows" array into AirTicketSaleListVo objects once checkResponse accepts the reply; a
 * null reply or an "error" status gives null instead of a list.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirTicketSaleListVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketSaleListParser extends
		BaseParser<List<AirTicketSaleListVo>> {

	@Override
	public List<AirTicketSaleListVo> parseJSON(String response)
			throws JSONException {

		List<AirTicketSaleListVo> list = null;

		if (super.checkResponse(response) != null) {

			JSONObject json = new JSONObject(response);
			String str = json.getString("rows");
			list = JSON.parseArray(str, AirTicketSaleListVo.class);

		}

		return list;
	}

}
