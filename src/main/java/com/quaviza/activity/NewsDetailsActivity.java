/*
 * Shows one news article: the back image closes the screen, and processLogic fetches the article
 * by the id extra, then puts its title in a TextView and its HTML content in a WebView.
 */
package com.quaviza.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.NewsListDetailsParser;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.NewsListDetailsVo;
import com.quaviza.vo.NewsListVo;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

/**
 * 前台新闻详细页面
 */
public class NewsDetailsActivity extends BaseActivity {

	private TextView details_title;
	private WebView details;
	private NewsListVo newslistvo;

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViewById() {
		
		details = (WebView) findViewById(R.id.webviewdetails);

		((TextView) findViewById(R.id.top_title)).setText("资讯详情");

		details_title = (TextView) findViewById(R.id.news_details_title);
		
		//返回键
		ImageView img_back = (ImageView) findViewById(R.id.top_img_left);
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Closing is the only back action; no result is returned to the caller.
				NewsDetailsActivity.this.finish();
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		isloadfoot = false;
		setContentView(R.layout.newsdetails);
	}

	@Override
	protected void processLogic() {
		showTopPro = true;

		newslistvo = (NewsListVo) getIntent().getSerializableExtra(
				"newslistvo");
		// The article is fetched by this string extra, sent as the id parameter to
		// GetNewsDetailedById.
		String id = getIntent().getStringExtra("id");
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetNewsDetailedById;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", id);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new NewsListDetailsParser();
		super.getDataFromServer(reqVo, new DataCallback<NewsListDetailsVo>() {
			@Override
			public void processData(NewsListDetailsVo v, boolean result) {
				// A null response leaves the title and the WebView empty.
				if (v != null) {
					String DetailsStr = v.getContent();	
					details_title.setText(v.getTitle());
					// Content is HTML, loaded as text/html in UTF-8 with a fixed base URL so
					// relative references resolve against it.
					details.loadDataWithBaseURL("http://www.ticketshop.example", DetailsStr, "text/html", "utf-8", null);
				}
			}
		});

	}

	@Override
	protected void setListener() {
		
	}

}
