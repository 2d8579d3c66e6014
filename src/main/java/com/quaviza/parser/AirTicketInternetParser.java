/*
 * Splits a flight search reply into its "flights" list and its "para" object and returns them in a
 * map under "lsflight" and "para".
 */
package com.quaviza.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.AirInternetTicketFlightVo;
import com.quaviza.vo.para;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AirTicketInternetParser extends BaseParser<Map<String, Object>>{

	private final static String TAG="AirTicketInternetParser";
	@Override
	public Map<String, Object> parseJSON(String response) throws JSONException {
		
		Map<String, Object> map=new HashMap<String, Object>();
		
		JSONObject json=new JSONObject(response);
		// Both keys are read before either is converted, so a missing "para" throws JSONException
		// before any flight is parsed; checkResponse is not consulted.
		String strls=json.getString("flights");
		String strpar=json.getString("para");
		
		//解析flights
		List<AirInternetTicketFlightVo> lsflight= JSON.parseArray(strls, AirInternetTicketFlightVo.class);
		Log.d(TAG, "解析flights成功!");
		
		//解析para
		para  ppar=JSON.parseObject(strpar, para.class);
		Log.d(TAG, "解析para成功!");
		
		map.put("lsflight", lsflight);
		map.put("para", ppar);
		
		return map;
	}

}
