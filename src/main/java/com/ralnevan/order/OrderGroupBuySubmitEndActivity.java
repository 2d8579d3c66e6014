/*
 * Shows a submitted group-buy order, fetched by the order id passed in the intent, and lets the
 * user pay it by one of two routes. processLogic requests the order and BindUI fills the labels;
 * both pay buttons then read groupbuyorder, which is set only when that request returns an order.
 * The first route asks the server for a signed pay string and hands it to MobileSecurePayer with
 * mHandler and message code 1; mHandler later parses the result string and shows a dialog. The
 * second route fetches prepay fields over HTTP and sends a PayReq through the IWXAPI handle
 * registered in loadViewLayout.
 */
package com.ralnevan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.GroupBuyOrderParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.BaseHelper;
import com.quaviza.util.MobileSecurePayHelper;
import com.quaviza.util.MobileSecurePayer;
import com.quaviza.util.ResultChecker;
import com.quaviza.util.Util;
import com.quaviza.vo.GroupBuyOrderVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderGroupBuySubmitEndActivity extends BaseAccountActivity{

	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String WEIXIN_PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";
	private static final String WEIXIN_TOKEN_URL = "https://app.tickets.example/WeiXinPay/AppPay2";

	private GroupBuyOrderVo groupbuyorder;
	private  ProgressDialog mProgress = null;
	/**
	 * Receives the pay result posted by MobileSecurePayer; what value 1 matches the code passed in
	 * payAlipay, and other values are ignored. The outer catch keeps any failure in here, such as
	 * a non-string obj, from escaping the handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try{
			String strRet = (String) msg.obj;
			switch (msg.what) {
			// 支付结果
			case 1: {

				closeProgress();
				String tradeStatus;
				try {
					String head = "resultStatus={";
					// Takes the text between "resultStatus={" and "};memo=", so
					// "resultStatus={9000};memo=..." gives "9000"; if the end marker is missing,
					// indexOf gives -1, substring throws, and the catch below shows the raw result
					// string instead.
					tradeStatus = strRet.substring(strRet.indexOf("resultStatus=") + head.length(), strRet.indexOf("};memo="));
					ResultChecker resultChecker = new ResultChecker(strRet);
					// A sign check result of 1 is reported as a signature failure before the
					// status is looked at; only after that does 9000 count as success, and any
					// other status counts as failure.
					int retVal = resultChecker.checkSign();
					// 验签失败
					if (retVal == 1) {
						BaseHelper.showDialog(
								OrderGroupBuySubmitEndActivity.this,
								"提示",
								getResources().getString(R.string.check_sign_failed),
								android.R.drawable.ic_dialog_alert);
					} else {
						if (tradeStatus.equals("9000")) {
							BaseHelper.showDialog(
									OrderGroupBuySubmitEndActivity.this,
									"提示",
									"支付成功。", R.drawable.infoicon);
						} else {
							BaseHelper.showDialog(OrderGroupBuySubmitEndActivity.this, "提示",
									"支付失败。", R.drawable.infoicon);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					BaseHelper.showDialog(OrderGroupBuySubmitEndActivity.this, "提示", strRet, R.drawable.infoicon);
				}
				break;
			}
			default:
				break;
			}

			super.handleMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	};
	
	/**
	 * Dismisses and clears the loading dialog; it does nothing when none is shown, and clearing
	 * the field lets payAlipay open a fresh one.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts payment with the signed order string from the server, with result messages routed to
	 * mHandler as what 1. The loading dialog is shown only when pay returns true; closeProgress
	 * runs first so an older dialog is not left open, and mHandler closes it when the result
	 * arrives.
	 */
	private void payAlipay(String strRet){
	   try {
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(strRet, mHandler, 1, this);
			if (bRet){
				// 显示Loading
				closeProgress();
				mProgress = BaseHelper.showProgress(this, null, "正在支付", false, true);
			}
	    }
		catch (Exception e) {
			Toast.makeText(this, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs only when detectMobile_sp reports the secure pay component present, otherwise it
	 * returns with no message. It posts the current order id to the payAlipay endpoint and passes
	 * a non-null response on to payAlipay.
	 */
	private void SubmitAlipayOrder(){
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.payAlipay;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("orderid", groupbuyorder.getOrderid());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
		@Override
		public void processData(String payInfo, boolean result) {
			if(payInfo!=null){
				payAlipay(payInfo);
			}
			}
		});
		}
	}
	/**
	 * Payment API handle created and registered in loadViewLayout; onClick and WeixinPay use it,
	 * so they rely on that step having run.
	 */
	private IWXAPI api;
	@Override
	public void onClick(View v) {
		// Both pay buttons do nothing once the order is marked paid.
		switch (v.getId()) {
		case R.id.btn_image_alipay:
		if(!groupbuyorder.isIspay()){	
			SubmitAlipayOrder();
		}
		break;
		case R.id.btn_image_weixinpay:
			if(!groupbuyorder.isIspay()){			
				// Compares the installed app's reported API level with a fixed minimum; payment
				// also needs a non-empty order id, and failing either check gives the same
				// unsupported-version toast.
				boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
				if(isPaySupported && !TextUtils.isEmpty(groupbuyorder.orderid))
					WeixinPay();
				else{
					Toast.makeText(this, "您的微信版本不支持支付功能!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Builds the token URL with the order id, fetches JSON with Util.httpGet, and on retcode 0
	 * copies prepayid, noncestr, timestamp, package and sign into a PayReq with the fixed app and
	 * partner ids before sending it. A non-zero retcode shows retmsg, an empty body shows a
	 * request error, and any exception, including a missing JSON key, shows its message.
	 */
	private void WeixinPay() {
		String urlstr;
		try{
		urlstr = "测试微信支付(app服务器端签名)";
		URLEncoder.encode(urlstr, "GBK");

		}
		catch (Exception e) {
			Log.d("Parse errer", "编码转换失败");
			Toast.makeText(OrderGroupBuySubmitEndActivity.this, "编码转换失败", Toast.LENGTH_SHORT).show();
		}
		String token_url = WEIXIN_TOKEN_URL;
		if(!TextUtils.isEmpty(groupbuyorder.orderid))
			token_url +="?orderid=" + groupbuyorder.orderid;
		Toast.makeText(OrderGroupBuySubmitEndActivity.this, "获取订单中...", Toast.LENGTH_SHORT).show();
		try {
			byte[] buf = Util.httpGet(token_url);
			if (buf != null && buf.length > 0) {
				// new String(buf) decodes the body with the platform default charset.
				String content = new String(buf);
				JSONObject json = new JSONObject(content);
				if(json != null && json.getInt("retcode") == 0){
					PayReq req = new PayReq();
					req.appId = WEIXIN_APP_ID;
					req.partnerId = WEIXIN_PARTNER_ID;
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
					req.extData = "app data"; 
				 	Toast.makeText(OrderGroupBuySubmitEndActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();	
					api.sendReq(req);
				}else{
					Log.d("PAY_GET_TOKEN", "返回错误"+json.getString("retmsg"));
					Toast.makeText(OrderGroupBuySubmitEndActivity.this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Log.d("PAY_GET_TOKEN", "服务器请求错误");
				Toast.makeText(OrderGroupBuySubmitEndActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
			Log.e("TASK_GET_TOKEN", "异常："+e.getMessage());
			Toast.makeText(OrderGroupBuySubmitEndActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();		}
		}

	
	@Override
	protected void findViewById() {
		((ImageButton)findViewById(R.id.btn_image_alipay)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.btn_image_weixinpay)).setOnClickListener(this);
	}

	/**
	 * Registers the app id with the payment SDK right after the layout is set, before any click
	 * can reach api.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.groupbuy_submit_end);
		api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID);
		api.registerApp(WEIXIN_APP_ID);
	}

	@Override
	protected void processLogic() {
		showTopPro = true;
		Intent intent = getIntent();
		// The id arrives under the "orderid" key set by
		// OrderGroupBuySubmitFirstActivity.ChangeToEnd; a null response leaves groupbuyorder unset
		// and the labels empty.
		String orderid= intent.getStringExtra("orderid");
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetGroupBuyOrderByID;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", orderid);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new GroupBuyOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<GroupBuyOrderVo>() {
			@Override
			public void processData(GroupBuyOrderVo order, boolean result) {
				if(order!=null){
					groupbuyorder = order;
					BindUI();
				}	
			}
		});
	}
	

	/**
	 * Dialog cancel listener that forwards a cancel to the given activity as a Back key press,
	 * passing a null event.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;
		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
	
	/**
	 * Copies the fetched order into the labels, adding the 元 unit to money fields and 张 to the
	 * ticket count.
	 */
	private void BindUI(){
		((TextView)findViewById(R.id.txt_title)).setText(groupbuyorder.getTitle());
		((TextView)findViewById(R.id.top_title)).setText("秒杀/团购订单");
		//出游日期
		((TextView)findViewById(R.id.text_submit_playdate_end)).setText(groupbuyorder.getPlaydate());
		//真实姓名
		((TextView)findViewById(R.id.Text_submit_username_end)).setText(groupbuyorder.getUsername());
		//手机号码
		((TextView)findViewById(R.id.Text_submit_telphone_end)).setText(groupbuyorder.getTelphone());
		//价格
		((TextView)findViewById(R.id.Text_submit_pric_end)).setText(groupbuyorder.getNowprice()+"元");
		//数量
		((TextView)findViewById(R.id.text_submit_number_end)).setText(groupbuyorder.getGroupnumber()+"张");
		//合计
		((TextView)findViewById(R.id.text_submit_groupAllsumpric_end)).setText(groupbuyorder.getSumprice()+"元");
		//应付金额
		((TextView)findViewById(R.id.text_submit_submitprice_end)).setText(groupbuyorder.getPayprice()+"元");
		//订单号
		((TextView)findViewById(R.id.text_submit_orderid)).setText(groupbuyorder.getOrderid());
	}

	@Override
	protected void setListener() {
		
	}

}
