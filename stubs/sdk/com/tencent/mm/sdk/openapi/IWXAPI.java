// Stand-in for the WeChat open SDK: the app's handle on the WeChat client.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	/** Registers the app id with WeChat. */
	boolean registerApp(String appId);

	/** The API level of the installed WeChat; 0 when WeChat is not installed. */
	int getWXAppSupportAPI();

	/** Hands a request to WeChat; false when it was not sent. */
	boolean sendReq(PayReq req);
}
