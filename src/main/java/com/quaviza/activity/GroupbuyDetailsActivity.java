/*
 * Fetches a group-buy item's description by the id extra and renders the returned HTML in a
 * WebView, under a titled top bar whose back button closes the screen.
 */
package com.quaviza.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

public class GroupbuyDetailsActivity extends BaseActivity {
	private WebView details;

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViewById() {
		details=(WebView) findViewById(R.id.webviewdetails);
		TextView top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("图文详情");
		ImageView img_back = (ImageView)findViewById(R.id.top_img_left);
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		isloadfoot=false;
		showTopPro=true;
		setContentView(R.layout.orderdetailsintroduce);
	}

	@Override
	protected void processLogic() {
		// A missing id extra is sent as a null value in the request map.
		String id=getIntent().getStringExtra("id");
		RequestVo reqVo= new RequestVo();
		reqVo.requestUrl=R.string.GetGroupBuyDetailsById;
		reqVo.context=context;
		HashMap<String, String> requestDataMap=new HashMap<String, String>();
		requestDataMap.put("id", id);
		reqVo.requestDataMap=requestDataMap;
		reqVo.jsonParser=new ResultOrderParser();
		// The callback treats the parsed reply as an HTML string, and BaseActivity calls it only
		// for a non-null reply.
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String html,boolean result) {
			 if(html!=null)
			 {
				 // A base URL is passed so that relative links and images in the HTML resolve
				 // against it, and the text is read as UTF-8 HTML.
				 details.loadDataWithBaseURL("http://www.ticketshop.example", html, "text/html", "utf-8", null);
			 }
			}
		});
	}

	@Override
	protected void setListener() {
		
	}

}
