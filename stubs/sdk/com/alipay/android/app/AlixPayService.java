// Stand-in for the Alipay secure-pay service (a separate app that the pay helpers reach through a
// bound service). It is not installed here and never pays: every pay request answers not paid.
package com.alipay.android.app;

import android.content.Context;

public class AlixPayService {

	/**
	 * Whether the secure-pay service is installed on this device: it is not.
	 */
	public static boolean isInstalled(Context context) {
		return false;
	}

	/**
	 * Answers a pay request with the service's result text. The payment is never made, so the
	 * status is 4000 (payment failed) and the result part carries nothing signed.
	 */
	public static String pay(String orderInfo) {
		return "resultStatus={4000};memo={安全支付服务未安装，订单未支付};result={}";
	}
}
