// Stand-in for the WeChat open SDK: makes the IWXAPI handle. WeChat is not installed here: the
// app id registers, the support level is 0 and no request is sent, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledWXAPI(appId);
	}

	private static class NotInstalledWXAPI implements IWXAPI {

		private static final String TAG = "WXAPI";

		private String appId;

		NotInstalledWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(PayReq req) {
			Log.d(TAG, "WeChat is not installed, request not sent (app " + appId + ")");
			return false;
		}
	}
}
