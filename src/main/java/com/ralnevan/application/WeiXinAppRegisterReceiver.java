/*
 * On each broadcast it receives, registers the app with the WeChat SDK under the given app id.
 */
package com.ralnevan.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinAppRegisterReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WXAPIFactory.createWXAPI(context, null).registerApp(
				"YOUR_WEIXIN_APP_ID");
	}
}
