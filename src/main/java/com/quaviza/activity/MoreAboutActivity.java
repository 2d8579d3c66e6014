/*
 * Shows an about or contact page. The id extra picks the title: one of two fixed ids sets it, and
 * any other id leaves the layout's title as it is. The same id is sent as the id field of a
 * GetAboutMe request parsed by ResultOrderParser. The returned HTML string is loaded into the
 * WebView with a fixed base URL, so relative links in it resolve against that host; a null result
 * leaves the WebView blank.
 */
package com.quaviza.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

/**
 * 关于界面：
 */
public class MoreAboutActivity extends BaseActivity {
	private String id;
	private WebView webempty;

	@Override
	public void onClick(View v) {

	}

	/**
	 * 绑定控件ID
	 */
	@Override
	protected void findViewById() {
		showTopPro = true;
		id = getIntent().getStringExtra("id");
		TextView mTitle = (TextView) findViewById(R.id.topAccountTitle);
		if ("0000000021".equals(id)) {
			mTitle.setText("关于我们");
		} else if ("0000000023".equals(id)) {
			mTitle.setText("联系我们");
		}
		webempty = (WebView) findViewById(R.id.webviewempty);
	}

	/**
	 * 加载界面布局
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_about_activity);
	}

	/**
	 * 加载数据并显示
	 */
	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetAboutMe;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// A missing extra makes id null, and null is then stored as the map's id value.
		requestDataMap.put("id", id);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			private String DetailsStr;

			@Override
			public void processData(String html, boolean result) {
				if (html != null) {
					this.DetailsStr = html;
					webempty.loadDataWithBaseURL("http://www.ticketsite.example",
							DetailsStr, "text/html", "utf-8", null);
				}
			}
		});

	}

	/**
	 * 绑定监听器事件
	 */
	@Override
	protected void setListener() {
	}
}
