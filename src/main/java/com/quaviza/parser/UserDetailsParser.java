/*
 * Maps the "userdetails" string of an accepted response into a UserDetails object. When
 * checkResponse returns null, the method returns a new empty UserDetails instead of null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailsParser  extends  BaseParser<UserDetails>{

	@Override
	public UserDetails parseJSON(String JSONString) throws JSONException {
		if(super.checkResponse(JSONString)!= null)
		{
			JSONObject obj = new JSONObject(JSONString);
			String item=obj.getString("userdetails");
			return JSON.parseObject(item, UserDetails.class);
		}else{
			return new UserDetails();
		}
	}

}
