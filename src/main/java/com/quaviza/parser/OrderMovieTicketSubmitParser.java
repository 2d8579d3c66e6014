/*
 * Reads the "movieorder" array of a movie order reply into OrderMovieTicketSubmitVo entries,
 * returning null when checkResponse rejects the reply and throwing JSONException if "movieorder"
 * is absent.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.OrderMovieTicketSubmitVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMovieTicketSubmitParser extends
		BaseParser<List<OrderMovieTicketSubmitVo>> {

	@Override
	public List<OrderMovieTicketSubmitVo> parseJSON(String response)
			throws JSONException {

		List<OrderMovieTicketSubmitVo> orderlist = null;

		if (super.checkResponse(response) != null) {

			JSONObject json = new JSONObject(response);
			String str = json.getString("movieorder");

			orderlist = JSON.parseArray(str, OrderMovieTicketSubmitVo.class);

		}

		return orderlist;
	}

}
