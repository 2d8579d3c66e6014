package com.quaviza.util;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.app.AlixPayService;

/**
 * Hands a signed order to the Alipay secure-pay service and reports its result text to the
 * caller's handler as Message{what, obj=String}.
 */
public class MobileSecurePayer {
	private static final Object lock = new Object();
	// Only one payment may run at a time in the process.
	private static boolean mbPaying = false;

	/**
	 * Starts the payment of orderInfo. Returns false when another payment is still running;
	 * otherwise true, and the result text arrives later at callback with the code what.
	 */
	public boolean pay(final String orderInfo, final Handler callback, final int what,
			final Activity activity) {
		synchronized (lock) {
			if (mbPaying) {
				return false;
			}
			mbPaying = true;
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					result = AlixPayService.pay(orderInfo);
				} catch (Exception e) {
					result = e.toString();
				} finally {
					synchronized (lock) {
						mbPaying = false;
					}
				}
				callback.sendMessage(callback.obtainMessage(what, result));
			}
		});
		return true;
	}
}
