/*
 * Shows a server-supplied HTML page in a WebView under a row of category tabs, and sends taps on
 * those tabs to other activities. Tapping the air tab relaunches this same activity with the
 * tapped view's id as the "id" extra. findViewById reads that extra back, and CheckTitleId clears
 * all five tab containers and paints the matching one orange. processLogic posts the app's version
 * name to the GetEmptytemp endpoint and renders the returned HTML in the WebView.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

public class emptyActivity extends BaseActivity {
	/**
	 * Reused by every tab branch in onClick; it holds only the most recently built intent.
	 */
	private Intent intent;
	private WebView webempty;

	@Override
	public void onClick(View v) {
		// Each branch starts its target and then finishes this activity, so switching tabs
		// replaces this screen instead of stacking it on the back stack.
		switch (v.getId()) {
		
			case R.id.txt_perform:
				intent = new Intent(emptyActivity.this, performxlistActivity.class);
				startActivity(intent);
				finish();
				break;
			
			case R.id.txt_scenic:
				intent = new Intent(emptyActivity.this,ScenicIndexMainActivity.class);
				startActivity(intent);
				finish();
				break;
				
			case R.id.txt_air:
				// Targets this class itself; the view id passed as "id" is what CheckTitleId in
				// the new instance matches to highlight the air tab.
				intent = new Intent(emptyActivity.this,emptyActivity.class);
				intent.putExtra("id",v.getId());
				startActivity(intent);
				finish();
				break;
			
			case R.id.txt_movie:
				intent = new Intent(emptyActivity.this,MovieIndexActivity.class);
				startActivity(intent);
				finish();
				break;
				
			case R.id.txt_train:
				intent = new Intent(emptyActivity.this,GroupbuyxlistActivity.class);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	protected void findViewById() {
		// These lookups rely on the content view set by loadViewLayout being in place.
		webempty = (WebView) findViewById(R.id.webviewempty);
		showTopPro = true;
		((TextView) findViewById(R.id.txt_perform)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_scenic)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_air)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_movie)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_train)).setOnClickListener(this);
		// 111 is the fallback used when the launching intent carried no "id" extra.
		int id = getIntent().getIntExtra("id", 111);
		CheckTitleId(id);
	}

	@SuppressWarnings("deprecation")
	private void CheckTitleId(int id) {
		switch (id) {
		case R.id.txt_air:
			Clearlly();
			((LinearLayout) findViewById(R.id.lly_air)).setBackgroundColor(getResources().getColor(R.color.orange));
			break;
		case R.id.txt_movie:
			Clearlly();
			((LinearLayout) findViewById(R.id.lly_movie)).setBackgroundColor(getResources().getColor(R.color.orange));
			break;
		case R.id.txt_train:
			Clearlly();
			((LinearLayout) findViewById(R.id.lly_train)).setBackgroundColor(getResources().getColor(R.color.orange));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all five tab containers to transparent; getColor(int) is the deprecated
	 * single-argument form, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private void Clearlly()
	{
		((LinearLayout) findViewById(R.id.lly_perform)).setBackgroundColor(getResources().getColor(R.color.transparent));
		((LinearLayout) findViewById(R.id.lly_scenic)).setBackgroundColor(getResources().getColor(R.color.transparent));
		((LinearLayout) findViewById(R.id.lly_air)).setBackgroundColor(getResources().getColor(R.color.transparent));
		((LinearLayout) findViewById(R.id.lly_movie)).setBackgroundColor(getResources().getColor(R.color.transparent));
		((LinearLayout) findViewById(R.id.lly_train)).setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.gxpiaoempty);
	}

	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		// requestUrl takes a string resource id, not the URL text itself.
		reqVo.requestUrl = R.string.GetEmptytemp;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Sent when the package lookup throws; on success it is replaced by versionName, which is
		// null if the manifest declares none.
		String ver = "1.21";
		try {
			ver = getClientVersion();
		} catch (NameNotFoundException e) {
			
			e.printStackTrace();
		}
		requestDataMap.put("ver",ver);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String result, boolean isSucc) {
				// A null result leaves the WebView as it was; isSucc is not consulted, so any
				// non-null body is rendered.
				if (result != null) {
					DetailsStr = result;
					// With a base URL, relative references in the HTML resolve against that host
					// instead of about:blank.
					webempty.loadDataWithBaseURL(
							"http://www.tickets.example", DetailsStr,
							"text/html", "utf-8", null);
				}
			}
			
			private String DetailsStr;
		});
	}

	@Override
	protected void setListener() {
		
	}
	
	/**
	 * Reads this app's own installed package info; flags 0 request no optional extra data.
	 */
	private String getClientVersion() throws NameNotFoundException {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packageInfo.versionName;
	}
}
