/*
 * Reads the "result" object into one MovieDetailsVo; on a rejected reply the empty MovieDetailsVo
 * built first is returned instead of null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.MovieDetailsVo;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailsParser extends BaseParser<MovieDetailsVo> {

	@Override
	public MovieDetailsVo parseJSON(String response) throws JSONException {

		MovieDetailsVo vo = new MovieDetailsVo();

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);

			String result = json.getString("result");
			if (result != null) {
				vo = JSON.parseObject(result, MovieDetailsVo.class);
			}

		}

		return vo;

	}

}
