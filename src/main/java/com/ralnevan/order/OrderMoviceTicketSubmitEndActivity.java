/*
 * Shows a submitted movie-ticket order and lets the user pay for it through either the Alipay or
 * the Weixin route. The order arrives as a serialized OrderMovieTicketSubmitVo extra, which
 * findViewById reads before wiring both pay buttons to onClick. loadViewLayout creates and
 * registers the Weixin API object. On the Alipay route, SubmitAlipayOrder fetches a pay string for
 * the order id from the server, and payAlipay hands it to MobileSecurePayer together with mHandler
 * and message code 1; mHandler later parses the result, checks its signature and reports success
 * or failure. The Weixin route fetches prepay fields over HTTP and sends a PayReq directly.
 */
package com.ralnevan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.BaseHelper;
import com.quaviza.util.MobileSecurePayHelper;
import com.quaviza.util.MobileSecurePayer;
import com.quaviza.util.ResultChecker;
import com.quaviza.util.Util;
import com.quaviza.vo.OrderMovieTicketSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderMoviceTicketSubmitEndActivity extends BaseAccountActivity {

	private ImageButton btnupay;
	private ImageButton btnalipay;
	/**
	 * Order shown on this screen, set from the intent in findViewById. Both pay routes read it and
	 * skip paying once isIspay() is true, and a 9000 result updates its status text.
	 */
	private OrderMovieTicketSubmitVo ordersubmit;

	private IWXAPI api;

	/**
	 * Progress dialog shown while a payment is pending; it is null when none is showing, and
	 * closeProgress relies on that.
	 */
	private ProgressDialog mProgress;

	/**
	 * Receives the payment result that MobileSecurePayer posts, with what == 1 and obj holding the
	 * raw result string.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					closeProgress();
					try {
						// Takes the status from between the braces: for
						// "resultStatus={9000};memo=..." the start is 0 + 14 = 14 and the end is
						// the index of "};memo=", which is 18, giving "9000". If either marker is
						// missing, substring throws and the catch below shows the raw string
						// instead.
						String strStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += strStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						strStatus = strRet.substring(imemoStart, imemoEnd);

						// A checkSign result of 1 is shown as a signature-check failure; any other
						// value falls through to the status test.
						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						if (retVal == 1) {
							BaseHelper
									.showDialog(
											OrderMoviceTicketSubmitEndActivity.this,
											"提示",
											getResources()
													.getString(
															R.string.check_sign_failed),
											android.R.drawable.ic_dialog_alert);
						} else {
							// Only status 9000 counts as paid; any other status is reported as a
							// failure.
							if (strStatus.equals("9000")) {
								ordersubmit.setOrderstatus("无线支付成功");
								BaseHelper.showDialog(
										OrderMoviceTicketSubmitEndActivity.this,
										"提示", "支付成功。", R.drawable.infoicon);
							} else
								BaseHelper.showDialog(
										OrderMoviceTicketSubmitEndActivity.this,
										"提示", "支付失败。", R.drawable.infoicon);
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(
								OrderMoviceTicketSubmitEndActivity.this, "提示",
								strRet, R.drawable.infoicon);
						break;
					}
				}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Dismisses the current progress dialog and clears the field, so a second call does nothing;
	 * errors from dismiss are only logged.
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
	 * Starts the secure payer with the pay string built by the server, and the result later
	 * arrives in mHandler as message 1. The progress dialog is shown only when pay returns true,
	 * and any earlier dialog is closed first so two never stack. Exceptions become a short
	 * remote-call-failed toast.
	 */
	private void payAlipay(String paychargind) {
		try {
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(paychargind, mHandler, 1, this);
			if (bRet) {
				closeProgress();
				mProgress = BaseHelper.showProgress(this, null, "正在支付", false,
						true);
			}
		} catch (Exception ex) {
			Toast.makeText(OrderMoviceTicketSubmitEndActivity.this,
					R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_image_alipay: {
			// Both pay buttons do nothing once the order is marked paid.
			if (!ordersubmit.isIspay()) {
				SubmitAlipayOrder();
			}
		}
			break;

		case R.id.btn_image_weixinpay: {
			if (!ordersubmit.isIspay()) {
				// 检测微信版本是否支持支付
				boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;

				// An empty order id also leads to this toast, since WeixinPay needs the id to
				// request prepay data.
				if (!(isPaySupported) || TextUtils.isEmpty(ordersubmit.orderid)) {
					Toast.makeText(OrderMoviceTicketSubmitEndActivity.this,
							"您的微信版本不支持支付功能!", Toast.LENGTH_SHORT).show();
				} else {
					WeixinPay();
				}
			}
		}
		default: {
		}
			break;
		}
	}

	private void WeixinPay() {
		String orderParam = "测试微信支付(app服务器端签名)";
		try {
			orderParam = URLEncoder.encode(orderParam, "GBK");
		} catch (Exception ex) {
			Log.d("Parse errer", "编码转换失败");
			Toast.makeText(OrderMoviceTicketSubmitEndActivity.this, "编码转换失败",
					Toast.LENGTH_SHORT).show();
		}
		String token_url = "https://app.ticketshop.example/WeiXinPay/AppPay2";

		// The order id is appended as a query parameter only when it is present.
		if (!TextUtils.isEmpty(ordersubmit.orderid))
			token_url += "?orderid=" + ordersubmit.orderid;

		Toast.makeText(OrderMoviceTicketSubmitEndActivity.this, "获取订单中...",
				Toast.LENGTH_SHORT).show();

		try {
			// The reply must be JSON with retcode 0 to go on; its prepayid, noncestr, timestamp,
			// package and sign fields fill the PayReq, and any other retcode shows retmsg.
			byte[] buf = Util.httpGet(token_url);
			if (buf != null && buf.length > 0) {
				String content = new String(buf);
				JSONObject json = new JSONObject(content);
				if (json != null && json.getInt("retcode") == 0) {
					PayReq req = new PayReq();
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = "YOUR_WX_PARTNER_ID";
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
					req.extData = "app data";
					Toast.makeText(OrderMoviceTicketSubmitEndActivity.this,
							"正常调起支付", Toast.LENGTH_SHORT).show();
					api.sendReq(req);
				} else {
					Log.d("PAY_GET_TOKEN",
							"返回错误" + json.getString("retmsg"));
					Toast.makeText(OrderMoviceTicketSubmitEndActivity.this,
							"返回错误" + json.getString("retmsg"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.d("PAY_GET_TOKEN", "服务器请求错误");
				Toast.makeText(OrderMoviceTicketSubmitEndActivity.this,
						"服务器请求错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Network failures, malformed JSON or a missing field all end here and are shown as a
			// toast with the exception message.
			Log.e("TASK_GET_TOKEN", "异常：" + e.getMessage());
			Toast.makeText(OrderMoviceTicketSubmitEndActivity.this,
					"异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requests the pay string only when detectMobile_sp reports the secure-pay component present;
	 * otherwise the click has no effect. The order id is sent to the payAlipay endpoint, the reply
	 * goes through ResultOrderParser, and a non-null result is passed on to payAlipay.
	 */
	private void SubmitAlipayOrder() {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.payAlipay;
			reqVo.context = context;

			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("orderid", ordersubmit.getOrderid());
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new ResultOrderParser();

			super.getDataFromServer(reqVo, new DataCallback<String>() {
				@Override
				public void processData(String paser, boolean flag) {
					if (paser != null) {
						payAlipay(paser);
					}
				}
			});
		}
	}

	@Override
	protected void findViewById() {

		// onClick and both pay routes read ordersubmit, so it is filled here before the buttons
		// get their listener.
		ordersubmit = (OrderMovieTicketSubmitVo) getIntent()
				.getSerializableExtra("ordersubmit");

		TextView txttop = (TextView) findViewById(R.id.top_title);
		txttop.setText("电影订单");

		TextView txttitle = (TextView) findViewById(R.id.txt_title);
		txttitle.setText(ordersubmit.getTitle());

		TextView txtrecive = (TextView) findViewById(R.id.Text_submit_receiver_end);
		txtrecive.setText(ordersubmit.getReceiver());

		TextView txttel = (TextView) findViewById(R.id.Text_submit_receiverphone_end);
		txttel.setText(ordersubmit.getReceiverphone());

		TextView text_pric = (TextView) findViewById(R.id.Text_submit_pric_end);
		text_pric.setText(ordersubmit.getPrice() + "元");

		TextView text_number = (TextView) findViewById(R.id.text_submit_number_end);
		text_number.setText(ordersubmit.getNumber() + "张");

		TextView text_scenicAllsumpric = (TextView) findViewById(R.id.text_submit_scenicAllsumpric_end);
		text_scenicAllsumpric.setText(ordersubmit.getSumprice() + "元");

		TextView text_orderid = (TextView) findViewById(R.id.text_submit_orderid);
		text_orderid.setText(ordersubmit.getOrderid());

		ImageButton btnbalipay = (ImageButton) findViewById(R.id.btn_image_alipay);
		btnbalipay.setOnClickListener(this);

		ImageButton btnweixin = (ImageButton) findViewById(R.id.btn_image_weixinpay);
		btnweixin.setOnClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.movieticket_submit_end);
		// Creates and registers the Weixin API handle; onClick uses it for the version check and
		// WeixinPay uses it to send the request.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * Turns cancelling a dialog into a Back key press on the given activity, passing a null
	 * KeyEvent.
	 */
	public static class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}
