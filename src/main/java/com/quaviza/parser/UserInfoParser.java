/*
 * Fills a UserInfo with the userid, usersession and message strings of the nested "userinfo"
 * object in an accepted response. Both branches create a UserInfo, so the result is never null.
 */
package com.quaviza.parser;

import com.quaviza.vo.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析userid、usersession和message
 */
public class UserInfoParser extends  BaseParser<UserInfo> {
	@Override
	public UserInfo parseJSON(String JSONString) throws JSONException {
		UserInfo usinfo = null;
        String userid;
        String usersession;
        String message;
		if(super.checkResponse(JSONString)!= null)
		{
			usinfo = new UserInfo();
			JSONObject obj = new JSONObject(JSONString);
			// "userinfo" must be a JSON object, and each of the three getString calls below throws
			// JSONException if its key is absent.
			JSONObject item = obj.getJSONObject("userinfo"); 
			userid  = item.getString("userid");
			usersession  = item.getString("usersession");
			message	= item.getString("message");
			usinfo.userid = userid;
			usinfo.usersession = usersession;
			usinfo.message = message;
		}else{
			usinfo = new UserInfo();
		}
		return usinfo;
	}


}
