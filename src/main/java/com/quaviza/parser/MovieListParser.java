/*
 * Turns the "rows" array into MovieListVo items, or returns null when the reply is null or its
 * "response" field is "error".
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.MovieListVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieListParser extends BaseParser<List<MovieListVo>> {

	@Override
	public List<MovieListVo> parseJSON(String response) throws JSONException {
		List<MovieListVo> list = null;

		if (super.checkResponse(response) != null) {

			JSONObject json = new JSONObject(response);
			String str = json.getString("rows");
			list = JSON.parseArray(str, MovieListVo.class);

		}

		return list;
	}

}
