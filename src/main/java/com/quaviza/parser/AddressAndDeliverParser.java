/*
 * Reads a reply holding an "address" object and a "deliver" array and returns both in one map, the
 * address under "UserAddressVo" and the delivery list under "deliverls".
 */
package com.quaviza.parser;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.DeliverVo;
import com.quaviza.vo.UserAddressVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAndDeliverParser extends BaseParser<Map<String, Object>> {
	private static final String TAG = "AddressAndDeliverParser";

	@Override
	public Map<String, Object> parseJSON(String response) throws JSONException {

		Map<String, Object> map = new HashMap<String, Object>();

		// No checkResponse step runs here, so a reply without an "address" key makes getString
		// throw JSONException and no map is returned.
		JSONObject json = new JSONObject(response);

		// 解析地址
		String addressStr = json.getString("address");
		UserAddressVo address = JSON.parseObject(addressStr,
				UserAddressVo.class);
		map.put("UserAddressVo", address);
		Log.d(TAG, "解析用户地址成功");

		// 解析配送方式
		String delverStr = json.getString("deliver");
		List<DeliverVo> delverls = JSON.parseArray(delverStr, DeliverVo.class);
		map.put("deliverls", delverls);
		Log.d(TAG, "解析送货方式成功!");

		return map;

	}

}
