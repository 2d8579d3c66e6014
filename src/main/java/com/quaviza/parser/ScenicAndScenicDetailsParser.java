/*
 * Splits one response into a map with two entries: the "scenic" object as a ScenicOneVo under
 * "scenic", and the "details" array as a list of ScenicDetailsVo under "details". It reads the raw
 * text without calling checkResponse.
 */
package com.quaviza.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.ScenicDetailsVo;
import com.quaviza.vo.ScenicOneVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @classDescription  传递值
 */
public class ScenicAndScenicDetailsParser extends
		BaseParser<Map<String, Object>> {
	/** 
	 * 日志标签
	 */
	private static final String TAG = "ScenicAndScenicDetails";
	@Override
	public Map<String, Object> parseJSON(String JSONString)
			throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject jsonObject = new JSONObject(JSONString);
		/**
		 * 景点门票的one
		 */
		String scenic = jsonObject.getString("scenic");
		ScenicOneVo scenicone  = JSON.parseObject(scenic, ScenicOneVo.class);
		map.put("scenic", scenicone);
		Log.d(TAG, "解析景点门票one成功");
		/**
		 * 景点门票详情
		 */
		String details = jsonObject.getString("details");
		List<ScenicDetailsVo> detailslist = JSON.parseArray(details, ScenicDetailsVo.class);
		map.put("details", detailslist);
		Log.d(TAG, "解析景点门票详情成功!");
		return map;
	}
}
