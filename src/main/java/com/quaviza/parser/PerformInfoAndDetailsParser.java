/*
 * Splits one response into a map with two entries: the "rows" array becomes a list of
 * PerformDetails under "performDetails", and the "perform" object becomes a PerformInfo under
 * "performInfo". No checkResponse call guards the parse.
 */
package com.quaviza.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @classDescription  演唱会传递的值
 */
public class PerformInfoAndDetailsParser extends
		BaseParser<Map<String, Object>> {
	/** 
	 * 日志标签
	 */
	private static final String TAG = "PerformInfoAndDetailsParser";
	@Override
	public Map<String, Object> parseJSON(String JSONString)
			throws JSONException {
		// The map holds values as Object, so callers look them up by these keys and cast them
		// back.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(JSONString);
		/**
		 * 演唱会详情
		 */
		String rows  = jsonObject.getString("rows");
		List<PerformDetails> performDetails = JSON.parseArray(rows, PerformDetails.class);
		map.put("performDetails", performDetails);
		Log.d(TAG, "解析演唱会详情成功!");
		/**
		 * 本场演唱会详情
		 */
		String perform =jsonObject.getString("perform");
		PerformInfo performInfo = JSON.parseObject(perform, PerformInfo.class);
		map.put("performInfo", performInfo);
		Log.d(TAG, "解析演唱会performInfo");
		return map;
	}
}
