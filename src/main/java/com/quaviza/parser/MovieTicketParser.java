/*
 * Parses the "ticket" object into one MovieTicketVo; if checkResponse rejects the reply, the empty
 * MovieTicketVo created at the start is returned rather than null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.MovieTicketVo;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieTicketParser extends BaseParser<MovieTicketVo> {

	@Override
	public MovieTicketVo parseJSON(String response) throws JSONException {

		MovieTicketVo vo = new MovieTicketVo();

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String string = json.getString("ticket");
			if (string != null) {
				vo = JSON.parseObject(string, MovieTicketVo.class);
			}
		}
		return vo;
	}

}
