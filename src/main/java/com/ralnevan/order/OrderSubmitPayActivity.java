/*
 * Shows the payment page for the order passed in the intent. processLogic sends the order id to
 * the payment endpoint and loads the returned HTML into a WebView that has JavaScript, and
 * JavaScript-opened windows, enabled.
 */
package com.ralnevan.order;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.OrderSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;

import java.util.HashMap;

public class OrderSubmitPayActivity extends BaseAccountActivity {
	private WebView wvpay;
	private WebSettings webSettings;
	private OrderSubmitVo ordersubmit;
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void findViewById() {
		// Read here, and processLogic needs it to be non-null because it takes the order id from
		// it.
		ordersubmit=(OrderSubmitVo) getIntent().getSerializableExtra("ordersubmit");
		((TextView) findViewById(R.id.top_title)).setText("定单支付");
		wvpay=(WebView) findViewById(R.id.web_pay);
		webSettings=wvpay.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.submit_order_pay);
		isLoadBottom=false;
	}

	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl=R.string.payLiandong;
		reqVo.context=context;
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("orderid", ordersubmit.getOrderid());
		
		reqVo.requestDataMap=requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {

			@Override
			public void processData(String payPage, boolean result) {
				// A null reply leaves the WebView empty.
				if(payPage!=null){
					// The HTML is loaded with a fixed base URL, so relative links and scripts in
					// the page resolve against that origin.
					wvpay.loadDataWithBaseURL("https://m.soopay.net", payPage,
							"text/html", "utf-8",null);  
				}
				
			}
		});
		
	}

	@Override
	protected void setListener() {
		
	}

}
