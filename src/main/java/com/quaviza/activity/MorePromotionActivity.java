/*
 * Shows a promotion page in a WebView with JavaScript turned on. processLogic turns the id extra
 * into a request path, and the parsed PromotionVo supplies the page URL and the title; the URL's
 * host is saved in promotionHost. That host gates the rest: links to it stay in the WebView while
 * other links go to an external viewer, and the clickOnAndroid bridge exposed to page scripts as
 * "demo" acts only while the current page is on that host. The bridge maps keywords in its
 * argument to detail screens, and the back key walks the WebView history before leaving the
 * screen.
 */
package com.quaviza.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.PromotionParser;
import com.quaviza.vo.PromotionVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 促销活动界面：
 */
@SuppressLint("SetJavaScriptEnabled")
public class MorePromotionActivity extends BaseActivity {
	private WebView webempty;
	private TextView toptitle;
	private WebSettings settings;
	/**
	 * Null until a promotion with a URL arrives; while it is null, every page counts as foreign.
	 */
	private String promotionHost;

	/**
	 * Compares only the host, case-insensitively, so scheme, port and path do not matter; a URL
	 * without a host never matches.
	 */
	private boolean isPromotionPage(String url) {
		if (promotionHost == null || url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(promotionHost);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 放大字体
		 */
		case R.id.more_btn_font_big:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		}
	}

	/**
	 * 绑定控件ID
	 */
	@Override
	protected void findViewById() {
		toptitle = (TextView) findViewById(R.id.topAccountTitle);
		toptitle.setText("促销活动");
		Button btn_font_big = (Button) findViewById(R.id.more_btn_font_big);
		btn_font_big.setOnClickListener(this);
		webempty = (WebView) findViewById(R.id.webviewempty);
		webempty.emulateShiftHeld();
		settings = webempty.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// The argument is a percentage, so pages start at 39% zoom.
		webempty.setInitialScale(39);
		webempty.setWebChromeClient(new WebChromeClient());
		// Page scripts call this object's methods off the main thread, so clickOnAndroid only
		// posts its work to handler.
		webempty.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(final String key) {
				handler.post(new Runnable() {
					private Intent PerformReserveIntent;
					@Override
					public void run() {
						// The check runs when the posted task runs, against the page loaded at
						// that moment, so a call from a page on another host does nothing.
						if (!isPromotionPage(webempty.getUrl())) {
							return;
						}
						String vlink =key;
						// Case-insensitive substring tests run in the order xwlb, yclb, jdlb,
						// interface, and the first hit wins: a key containing both jdlb and
						// interface opens ScenicMainActivity. The whole key, not just the matched
						// word, becomes the id extra.
						Pattern xwlb = Pattern.compile("(?i)xwlb");
						Pattern yclb = Pattern.compile("(?i)yclb");
						Pattern jdlb = Pattern.compile("(?i)jdlb");
						Pattern mInterface = Pattern.compile("(?i)interface");
						if(xwlb.matcher(vlink).find()){
							PerformReserveIntent = new Intent(
									MorePromotionActivity.this,
									NewsDetailsActivity.class);
							Bundle bundle = new Bundle();
							PerformReserveIntent.putExtra("id",vlink);
							PerformReserveIntent.putExtras(bundle);
							startActivity(PerformReserveIntent);
						}else if(yclb.matcher(vlink).find()){
							PerformReserveIntent = new Intent(
									MorePromotionActivity.this,
									PerformMainActivity.class);
							Bundle bundle = new Bundle();
							PerformReserveIntent.putExtra("id",vlink);
							PerformReserveIntent.putExtras(bundle);
							startActivity(PerformReserveIntent);
						}else if(jdlb.matcher(vlink).find()){
							PerformReserveIntent = new Intent(
									MorePromotionActivity.this,
									ScenicMainActivity.class);
							Bundle bundle = new Bundle();
							PerformReserveIntent.putExtra("id",vlink);
							PerformReserveIntent.putExtras(bundle);
							startActivity(PerformReserveIntent);
						}else if(mInterface.matcher(vlink).find()){
							// An interface key opens a new copy of this screen, whose GetPromotion
							// strips the prefix and loads that promotion.
							PerformReserveIntent = new Intent(
									MorePromotionActivity.this,
									MorePromotionActivity.class);
							Bundle bundle = new Bundle();
							PerformReserveIntent.putExtra("id",vlink);
							PerformReserveIntent.putExtras(bundle);
							startActivity(PerformReserveIntent);
						}
					}
				});
			}
		}, "demo");
		webempty.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isPromotionPage(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true for every URL stops the WebView's own navigation; links on the
				// promotion host are then loaded through loadUrl.
				return true;
			}
		});
		// 解决android WebView无法返回上一页的问题
		webempty.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Back is consumed only on key-down while the WebView has history; otherwise it
				// falls through to the activity's normal back handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& webempty.canGoBack()) {
					webempty.goBack();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * 按下时将WebView滚动一像素再滚回原处
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int temp_ScrollY = webempty.getScrollY();
			webempty.scrollTo(webempty.getScrollX(), webempty.getScrollY() + 1);
			webempty.scrollTo(webempty.getScrollX(), temp_ScrollY);
		}
		return super.onTouchEvent(event);
	}

	Handler handler = new Handler();

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 显示布局
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_promotion_activity);

	}

	/**
	 * 加载数据并显示
	 */
	@Override
	protected void processLogic() {
		GetPromotion();
	}

	private void GetPromotion() {
		String id = getIntent().getStringExtra("id");
		if ((!TextUtils.isEmpty(id))) {
			// Lowercases the whole id, not just the prefix: "interface:More/GetPromotionUrl"
			// becomes "more/getpromotionurl". A missing or empty id sends no request, and the page
			// stays blank.
			id = id.toLowerCase().replace("interface:","");
			RequestVo reqVo = new RequestVo();
			// Sets requestUrlStr, a literal path, where the other screens set a string resource
			// id; the same path is also sent as the id field, along with the current user id.
			reqVo.requestUrlStr =id;
			reqVo.context = context;
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("id", id);
			requestDataMap.put("userid", ECApplication.GetUserId());
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new PromotionParser();
			super.getDataFromServer(reqVo, new DataCallback<PromotionVo>() {

				@Override
				public void processData(PromotionVo promotion,
						boolean result) {
					if (promotion != null) {
						if (promotion.urlstr != null) {
							// Stored before loadUrl so that links on the first page already match
							// the promotion host.
							promotionHost = Uri.parse(promotion.urlstr).getHost();
						}
						webempty.loadUrl(promotion.urlstr);
						toptitle.setText(promotion.title);
					}
				}
			});
		}
	}

	/**
	 * 绑定监听器事件
	 */
	@Override
	protected void setListener() {

	}
}
