/*
 * Reads the "deliver" array into DeliverVo objects, the same key and type that
 * AddressAndDeliverParser reads, but here screened by checkResponse and null on rejection.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.DeliverVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliverVoParser extends BaseParser<List<DeliverVo>> {

	@Override
	public List<DeliverVo> parseJSON(String response) throws JSONException {

		List<DeliverVo> delverls = null;

		if (super.checkResponse(response) != null) {
			JSONObject json = new JSONObject(response);
			String str = json.getString("deliver");

			delverls = JSON.parseArray(str, DeliverVo.class);
		}

		return delverls;

	}

}
