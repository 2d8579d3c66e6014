/*
 * Shows a user's cash details page in a WebView, loading the cash URL carried by the UserDetails
 * extra once the view has been set up.
 */
package com.quaviza.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaviza.R;
import com.quaviza.vo.UserDetails;

public class CashDetailsActivity extends BaseActivity {

	private WebView webempty;
 	private UserDetails userdetails;
	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void findViewById() {
		webempty = (WebView) findViewById(R.id.webviewempty);
		// Zoom, zoom controls and JavaScript are turned on, and the page starts zoomed out.
		WebSettings webSettings = webempty.getSettings();// 获得webview设置对象
		webSettings.setSupportZoom(true);// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);// 支持缩放,和上面的方法配合用
		webSettings.setJavaScriptEnabled(true);// 支持JS效果显示
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webempty.setWebChromeClient(new WebChromeClient());
		webempty.setWebViewClient(new WebViewClient() {
			// Returning true after loadUrl keeps every followed link inside this WebView instead
			// of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
 	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.cash_details_activity);

	}

	@Override
	protected void processLogic() {
		userdetails = (UserDetails) getIntent().getSerializableExtra("userdetails");
		// Without the userdetails extra, the view is left empty.
		if (userdetails != null) {
			webempty.loadUrl(userdetails.getCashurl());
		}
	}

	@Override
	protected void setListener() {
		
	}

}
