/*
 * Builds a map from one order reply: the "airmsg" object as an AirTicketOrderVo under "order" and
 * the "personls" array as AirTicketOrderPersonVo entries under "personls".
 */
package com.quaviza.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirTicketOrderPersonVo;
import com.quaviza.vo.AirTicketOrderVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketOrderDetailsParser extends
		BaseParser<Map<String, Object>> {
	private static final String TAG = "AirTicketOrderDetailsParser";

	@Override
	public Map<String, Object> parseJSON(String response) throws JSONException {
		
		Map<String, Object> map=new HashMap<String, Object>();
		
		JSONObject json = new JSONObject(response);
		String orderStr = json.getString("airmsg");
		AirTicketOrderVo order = JSON.parseObject(orderStr,
				AirTicketOrderVo.class);
		map.put("order", order);
		Log.d(TAG, "解析机票定单成功");
		
		// Read after the order is stored, so a missing "personls" key throws JSONException and the
		// partly filled map is dropped; no checkResponse screen applies here.
		String personStr=json.getString("personls");
		List<AirTicketOrderPersonVo> personls =JSON.parseArray(personStr, AirTicketOrderPersonVo.class);
		map.put("personls", personls);
		Log.d(TAG, "解析机票定单订票人列表成功!");

		return map;
	}

}
