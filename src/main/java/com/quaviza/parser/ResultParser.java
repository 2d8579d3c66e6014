/*
 * Reports true only when the response passes checkResponse and its "result" field equals "ok".
 */
package com.quaviza.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description	：判断解析是否成功
 */
public class ResultParser extends BaseParser<Boolean> {
	@Override
	public Boolean parseJSON(String json) throws JSONException {
		if(super.checkResponse(json)!= null)
		{
			JSONObject obj = new JSONObject(json);
			String item=obj.getString("result");
			// The comparison is case-sensitive, so "OK" gives false; putting the literal first
			// makes a null item give false.
			if("ok".equals(item))
			{
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

}
