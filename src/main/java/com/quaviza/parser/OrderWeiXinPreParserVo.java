/*
 * Turns a server response into a PayReq. When checkResponse accepts the text, fastjson maps the
 * string under "weixinprepay" into the PayReq; otherwise the method returns an empty PayReq.
 */
package com.quaviza.parser;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信下预支付解析
 */
public class OrderWeiXinPreParserVo extends  BaseParser<PayReq>{

	@Override
	public PayReq parseJSON(String json) throws JSONException {
		
		if(super.checkResponse(json)!= null)
		{
			JSONObject obj = new JSONObject(json);
			String item=obj.getString("weixinprepay");
			if(null !=item)
			{
				return JSON.parseObject(item, PayReq.class);
			}else{
				return new PayReq();
			}
			
		}else{
			return new PayReq();
		}
	}

}
