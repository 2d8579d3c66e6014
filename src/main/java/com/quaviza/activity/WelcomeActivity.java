package com.quaviza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.VersionParser;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.Version;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;

/**
 * Splash screen: shows the installed version, asks the server for the newest one and goes on to
 * the performance list. A newer version is announced in a dialog, and the app goes on when it is
 * closed; otherwise the splash goes on by itself after a short delay.
 */
public class WelcomeActivity extends BaseActivity {
	private static final long SPLASH_DELAY = 2000;
	private Handler handler = new Handler();

	private Runnable goOn = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(WelcomeActivity.this,
					performxlistActivity.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void loadViewLayout() {
		// The splash has no bottom bar and shows no loading dialog.
		isloadfoot = false;
		showDg = false;
		setContentView(R.layout.welcome_activity);
	}

	@Override
	protected void findViewById() {
		TextView version = (TextView) findViewById(R.id.welcome_version);
		version.setText("V" + ECApplication.GetAppVersion());
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.getversion;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("ver", ECApplication.GetAppVersion());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new VersionParser();
		getDataFromServer(reqVo, new DataCallback<Version>() {
			@Override
			public void processData(Version version, boolean result) {
				// A reply that comes after the splash has gone on is dropped.
				if (isFinishing()) {
					return;
				}
				if (isNewer(version.getVersion(),
						ECApplication.GetAppVersion())) {
					handler.removeCallbacks(goOn);
					AlertDialog dialog = new AlertDialog.Builder(
							WelcomeActivity.this).setTitle("版本更新")
							.setMessage("发现新版本：V" + version.getVersion())
							.setPositiveButton("确定", null).create();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							goOn.run();
						}
					});
					dialog.show();
				}
			}
		});
		handler.postDelayed(goOn, SPLASH_DELAY);
	}

	/**
	 * Compares dotted version names part by part as numbers, e.g. "1.10" is newer than "1.9".
	 */
	private static boolean isNewer(String server, String installed) {
		if (server == null || installed == null) {
			return false;
		}
		String[] s = server.split("\\.");
		String[] i = installed.split("\\.");
		for (int k = 0; k < Math.max(s.length, i.length); k++) {
			int a = k < s.length ? versionPart(s[k]) : 0;
			int b = k < i.length ? versionPart(i[k]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int versionPart(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(goOn);
		super.onDestroy();
	}
}
