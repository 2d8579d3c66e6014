package com.quaviza.util;

import android.app.AlertDialog;
import android.content.Context;

import com.alipay.android.app.AlixPayService;
import com.quaviza.R;

/**
 * Checks that the Alipay secure-pay service is installed before a payment starts.
 */
public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * True when the secure-pay service is installed. Otherwise the user is asked to install it
	 * and false is returned.
	 */
	public boolean detectMobile_sp() {
		boolean isExist = AlixPayService.isInstalled(mContext);
		if (!isExist) {
			showInstallConfirmDialog();
		}
		return isExist;
	}

	// The app carries no installer of the service, so confirming only closes the prompt.
	private void showInstallConfirmDialog() {
		new AlertDialog.Builder(mContext).setIcon(R.drawable.infoicon)
				.setTitle(R.string.confirm_install_hint)
				.setMessage(R.string.confirm_install)
				.setPositiveButton("确定", null).setNegativeButton("取消", null)
				.show();
	}
}
