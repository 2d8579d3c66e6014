/*
 * Shows an online seat-selection page inside a WebView. processLogic sends the launching intent's
 * "id" and the current user id to the GetOnlineUrl endpoint, and ResultOrderParser turns the
 * response into a string that is loaded as a URL. findViewById must run first, because it creates
 * and configures webempty, which the response callback uses.
 */
package com.quaviza.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.RequestVo;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;

@SuppressLint("SetJavaScriptEnabled")
public class MoreSeateActivity extends BaseActivity {
    private WebView webempty;

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("在线选座");
		/* 以下是wb */
		webempty = (WebView) findViewById(R.id.webviewempty);
		// Wide viewport plus overview mode lays the page out at its full width and then zooms out
		// to fit the screen, while the zoom settings still let the user pinch in.
		WebSettings setting = webempty.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		// setInitialScale takes a percentage, so the page opens at 39 percent.
		webempty.setInitialScale(39);
		webempty.setWebChromeClient(new WebChromeClient());
		// Keep navigation inside this WebView
		webempty.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The URL loads in this same view and returning true consumes the navigation, so
				// tapped links never open an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		/* 以上是wb */
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Only the press starts the nudge; move and up events go straight to super. The saved Y is
		// restored, so at Y=200 the view goes to 201 and back to 200, and the visible position
		// does not change.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Nudge the scroll position to force the WebView to refresh
			int temp_ScrollY = webempty.getScrollY();
			webempty.scrollTo(webempty.getScrollX(), webempty.getScrollY() + 1);
			webempty.scrollTo(webempty.getScrollX(), temp_ScrollY);
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_onlineseat_activity);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		String id = getIntent().getStringExtra("id");
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetOnlineUrl;
		reqVo.context = context;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("userid", ECApplication.GetUserId());
		reqVo.requestDataMap = params;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String data, boolean flag) {
				// An empty response leaves the WebView blank instead of loading an empty URL.
				if (!"".equals(data))
					webempty.loadUrl(data);
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
