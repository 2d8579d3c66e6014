/*
 * Reads the "passwdvo" string from a response that checkResponse accepts and maps it into a
 * PassWordRecoveryVo with fastjson. A rejected response yields null.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.quaviza.vo.PassWordRecoveryVo;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordRecoveryParser extends BaseParser<PassWordRecoveryVo> {

	@Override
	public PassWordRecoveryVo parseJSON(String json) throws JSONException {
		PassWordRecoveryVo vo = null;
		if(super.checkResponse(json)!=null)
		{
			JSONObject obj = new JSONObject(json);
			String pwd=obj.getString("passwdvo");
			vo = JSON.parseObject(pwd, PassWordRecoveryVo.class);
			
		}
		return vo;
	}

}
