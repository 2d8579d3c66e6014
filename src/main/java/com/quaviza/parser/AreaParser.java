/*
 * Reads the "Area" array, with the capital letter as written, into AreaVo objects, or returns null
 * when checkResponse rejects the reply.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AreaVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaParser extends BaseParser<List<AreaVo>> {

	@Override
	public List<AreaVo> parseJSON(String response) throws JSONException {
		List<AreaVo> arealist = null;

		if (super.checkResponse(response) != null) {

			JSONObject json = new JSONObject(response);
			String str = json.getString("Area");
			arealist = JSON.parseArray(str, AreaVo.class);

		}

		return arealist;
	}

}
