/*
 * Returns the "result" string of an accepted response, or an empty string rather than null when
 * checkResponse returns null.
 */
package com.quaviza.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultOrderParser extends BaseParser<String> {

	@Override
	public String parseJSON(String json) throws JSONException {
		if(super.checkResponse(json)!= null)
		{
			JSONObject obj = new JSONObject(json);
			return obj.getString("result");
			
		}
		return "";
	}

}
