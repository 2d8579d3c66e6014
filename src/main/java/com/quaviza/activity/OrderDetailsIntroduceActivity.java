/*
 * Shows the HTML description of a performance in a WebView, with a back button that finishes the
 * screen. processLogic takes the PerformDetails passed in the intent, requests its details by id,
 * and loads the returned string as HTML. A null result leaves the view empty.
 */
package com.quaviza.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

public class OrderDetailsIntroduceActivity extends BaseActivity {
	private WebView details;
	private PerformDetails performDetails;
	private String DetailsStr;
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void findViewById() {
		details = (WebView) findViewById(R.id.webviewdetails);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("图文详情");
		ImageView img_back = (ImageView) findViewById(R.id.top_img_left);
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
		// Clears the inherited isloadfoot flag before the layout is set.
		this.isloadfoot=false;
		setContentView(R.layout.orderdetailsintroduce);
	}

	@Override
	protected void processLogic() {
		// The starting intent must carry a PerformDetails extra; its id is the only request
		// parameter.
		performDetails = (PerformDetails) getIntent().getSerializableExtra("PerformDetails");
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetPerformDetailsById;
		reqVo.context = this.context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("performid", performDetails.getId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String data, boolean result) {
				 
				if (data!=null) {
					DetailsStr=data;
					// Relative links in the HTML resolve against this base URL; the content is
					// read as UTF-8 HTML.
					details.loadDataWithBaseURL("http://www.ticketshop.example", DetailsStr,  "text/html",
							"utf-8", null);
				}
			}
		});
	}

	@Override
	protected void setListener() {
	}
}
