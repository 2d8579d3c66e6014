/*
 * Menu screen with fixed entries: findViewById registers this activity as the click listener on
 * six rows, and onClick routes by view id. About and contact both open MoreAboutActivity and
 * differ only in the id extra. Password recovery and feedback open their own screens, promotion
 * opens MorePromotionActivity with an interface: prefixed id, and the version row shows a toast
 * with the installed version name. None of these branches finish this screen, so back returns
 * here.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;

/**
 * 更多界面：
 */
public class MoreActivity extends BaseActivity {
	private Intent intentgo;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lly_more_about:
			// The id extra decides which page and title MoreAboutActivity loads.
			intentgo = new Intent(this, MoreAboutActivity.class);
			intentgo.putExtra("id", "0000000021");
			startActivity(intentgo);
			break;
		case R.id.lly_more_contactus:
			intentgo = new Intent(this, MoreAboutActivity.class);
			intentgo.putExtra("id", "0000000023");
			startActivity(intentgo);
			break;
		case R.id.lly_more_password:
			intentgo = new Intent(this, PasswordRecoveryIndexActivity.class);
			startActivity(intentgo);
			break;
		case R.id.lly_more_feedback:
			intentgo = new Intent(this, MoreFeedBackActivity.class);
			startActivity(intentgo);

			break;
		case R.id.lly_more_version:
			// This value is shown only if the package lookup throws NameNotFoundException.
			String verSion = "1.37";
			try {
				verSion = getClientVersion();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Toast.makeText(this, "当前的客户端版本号为:" + verSion, Toast.LENGTH_LONG)
					.show();

			break;

		case R.id.lly_more_promotion:
			intentgo = new Intent(this, MorePromotionActivity.class);
			// The promotion screen lowercases this value, strips the interface: prefix and uses
			// the rest as its request path.
			intentgo.putExtra("id", "interface:More/GetPromotionUrl");
			startActivity(intentgo);
			break;

		}
	}

	private String getClientVersion() throws PackageManager.NameNotFoundException {
		PackageManager packageManager = getPackageManager();// packagemanager可以从全局的packageInfo中，获取application的信息

		// Looks up this app's own package with no extra flags; versionName is the version string
		// declared in the app manifest.
		PackageInfo packgeInfo = packageManager.getPackageInfo(
				getPackageName(), 0);
		return packgeInfo.versionName;

	}

	/**
	 * 绑定控件ID
	 */
	@Override
	protected void findViewById() {
		TextView mTitle = (TextView) findViewById(R.id.topAccountTitle);
		mTitle.setText("更多");
		LinearLayout lly_more_about = (LinearLayout) findViewById(R.id.lly_more_about);
		lly_more_about.setOnClickListener(this);
		LinearLayout lly_more_feedback = (LinearLayout) findViewById(R.id.lly_more_feedback);
		lly_more_feedback.setOnClickListener(this);
		LinearLayout lly_more_version = (LinearLayout) findViewById(R.id.lly_more_version);
		lly_more_version.setOnClickListener(this);
		LinearLayout lly_more_contactus = (LinearLayout) findViewById(R.id.lly_more_contactus);
		lly_more_contactus.setOnClickListener(this);
		LinearLayout lly_more_password = (LinearLayout) findViewById(R.id.lly_more_password);
		lly_more_password.setOnClickListener(this);

		LinearLayout lly_more_promotion = (LinearLayout) findViewById(R.id.lly_more_promotion);
		lly_more_promotion.setOnClickListener(this);
	}

	/**
	 * 显示布局
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_piao_activity);

	}

	/**
	 * 加载数据并显示
	 */
	@Override
	protected void processLogic() {

	}

	/**
	 * 绑定监听器事件
	 */
	@Override
	protected void setListener() {

	}

}
