package com.quaviza.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Small UI helpers shared by the screens.
 */
public class CommonUtil {

	/**
	 * Shows the message in a dialog with an OK button. The context must be an Activity.
	 */
	public static void showInfoDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
