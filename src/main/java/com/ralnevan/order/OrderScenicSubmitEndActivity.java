/*
 * Shows a submitted scenic-spot ticket order and lets the user pay for it online. The order passed
 * in the intent is fetched again from the server by its id. The callback stores the result in
 * ordersubmit and calls BindView. BindView fills the views, shows either the payment panel or a
 * QR-code e-ticket, computes the totals and, unless the order is paid at the scenic spot, makes
 * this activity the click listener of the two pay buttons. One button gets signed pay data from
 * the server and passes it to MobileSecurePayer, whose result returns to mHandler as message 1.
 * The other fetches prepay fields over HTTP and sends a PayReq through the WeChat SDK client
 * created in loadViewLayout.
 */
package com.ralnevan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.parser.ScenicOrderSubmitOneVoParser;
import com.quaviza.util.BaseHelper;
import com.quaviza.util.DateUtil;
import com.quaviza.util.MobileSecurePayHelper;
import com.quaviza.util.MobileSecurePayer;
import com.quaviza.util.ResultChecker;
import com.quaviza.util.Util;
import com.quaviza.vo.OrderScenicSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class OrderScenicSubmitEndActivity extends BaseAccountActivity {
	@Override
	protected void findViewById() {
		// The serialized order from the "ordersubmit" extra supplies only the id used for the
		// lookup; the views are bound from the server's copy, not from this object.
		OrderScenicSubmitVo  submitVo= (OrderScenicSubmitVo) getIntent().getSerializableExtra("ordersubmit");
		((TextView) findViewById(R.id.top_title)).setText("景点订单");
	
		// With an empty order id nothing is requested, so BindView never runs and ordersubmit
		// stays null.
		if(!TextUtils.isEmpty(submitVo.orderid))
		{
			  showTopPro = true;
		  	  RequestVo reqVo = new RequestVo();
		  	  reqVo.requestUrl = R.string.GetScenicOrderById;
		  	  reqVo.context = context;
		  	  HashMap<String, String> requestDataMap = new HashMap<String, String>();
		  	  requestDataMap.put("id", submitVo.orderid);
		  	  reqVo.requestDataMap = requestDataMap;
		  	  // The parser turns the server reply into an OrderScenicSubmitVo, which the callback
		  	  // below receives.
		  	  reqVo.jsonParser = new ScenicOrderSubmitOneVoParser();
		  	  super.getDataFromServer(reqVo, new DataCallback<OrderScenicSubmitVo>() {
		  		
		  		@Override
		  		public void processData(OrderScenicSubmitVo order,
		  				boolean result) {
		  			// Kept in a field because onClick, WeixinPay, SubmitAlipayOrder and mHandler
		  			// all read the order from here later.
		  			ordersubmit = order;
		  			BindView(ordersubmit);
		  		}
		  	});
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.scenic_submit_end);
		// The same app id is used to create and register the client, and it is set again on each
		// PayReq in WeixinPay.
		api= WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}
	
	/**
	 * Set only when a QR image is drawn in BindView.
	 */
	private int QR_WIDTH;
    private int QR_HEIGHT;
	
	private void BindView(OrderScenicSubmitVo ordersubmit)
	{
		// Paid orders hide the payment panel and show the e-ticket; unpaid orders show the payment
		// panel instead.
		if(ordersubmit.ispay)
		{
			((LinearLayout)findViewById(R.id.order_submit_end_payll)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.order_submit_end_eticketll)).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.order_submit_end_qrcodetext)).setText(ordersubmit.getQrcode());
			ImageView mQrcodeImage= (ImageView)findViewById(R.id.order_submit_end_qrcodeimg);
			if(!TextUtils.isEmpty(ordersubmit.getQrcode()))
			{
				// The QR bitmap takes the image view's current width and height, so one matrix
				// cell maps to one bitmap pixel before FIT_XY scaling.
				QR_WIDTH = mQrcodeImage.getWidth();
		        QR_HEIGHT = mQrcodeImage.getHeight();
		        try {  
		             QRCodeWriter writer = new QRCodeWriter();  
		             BitMatrix martix = writer.encode(ordersubmit.getQrcode(), BarcodeFormat.QR_CODE, QR_WIDTH,  QR_HEIGHT);  
		             System.out.println("w:" + martix.getWidth() + "h:" + martix.getHeight());  
		               
		             // The utf-8 character-set hint lets ticket codes with non-ASCII text be
		             // encoded.
		             Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();  
		             hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  
		             BitMatrix bitMatrix = new QRCodeWriter().encode(  ordersubmit.getQrcode(),  
		                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);  
		             // Pixels are stored row by row: with a width of 200, the bit at x=3, y=2
		             // lands at index 2*200+3 = 403. Set bits become opaque black and clear bits
		             // opaque white.
		             int[] pixels = new int[QR_WIDTH * QR_HEIGHT];  
		             for (int y = 0; y < QR_HEIGHT; y++)  
		             {  
		                 for (int x = 0; x < QR_WIDTH; x++)  
		                 {  
		                     if (bitMatrix.get(x, y))  
		                     {  
		                         pixels[y * QR_WIDTH + x] = 0xff000000;  
		                     }  
		                     else  
		                     {  
		                         pixels[y * QR_WIDTH + x] = 0xffffffff;  
		                     }  
		                 }  
		             }  
		             Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);  
		             bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);  
		             mQrcodeImage.setImageBitmap(bitmap);  
		             mQrcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
		         } catch (WriterException e) {  
		         } 
			}
			 
		}else{
			((LinearLayout)findViewById(R.id.order_submit_end_payll)).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.order_submit_end_eticketll)).setVisibility(View.GONE);
		}
		
		
		((TextView)findViewById(R.id.txt_title)).setText(ordersubmit.getScenictitle()+"---"+ordersubmit.getPricetitle());
		((TextView)findViewById(R.id.text_submit_traveltime_end)).setText(ordersubmit.getTraveltime()+"  "+DateUtil.getWeekStr(ordersubmit.getTraveltime()));
		((TextView)findViewById(R.id.Text_submit_receiver_end)).setText(ordersubmit.getReceiver());
		((TextView)findViewById(R.id.Text_submit_receiverphone_end)).setText(ordersubmit.getReceiverphone());
		recashlly= (LinearLayout)findViewById(R.id.scenic_submit_end_recashlly);
		recashtxt= (TextView)findViewById(R.id.scenic_submit_end_recashnumber);
		// A price reduction takes precedence over cash back when both are positive. Either amount
		// is multiplied by the ticket count and shown without its fraction, so a cash back of 3 on
		// 4 tickets shows 12.
		if(ordersubmit.getRetcash()>0||ordersubmit.getDecprice()>0){
			recashlly.setVisibility(View.VISIBLE);
			if(ordersubmit.getDecprice()>0){
				decprice=ordersubmit.getDecprice()*Integer.parseInt(ordersubmit.getNumber());
				recashtxt.setText("减￥"+decprice.intValue());
			}else if(ordersubmit.getRetcash()>0){
				Double retcashprice=ordersubmit.getRetcash()*Integer.parseInt(ordersubmit.getNumber());
				recashtxt.setText("返￥"+retcashprice.intValue());
			}
		}else{
			recashlly.setVisibility(View.GONE);
		}
		
		// decprice here is the total reduction computed above, which is assigned under the same
		// condition. For example, 2 tickets at 50 with a reduction of 5 each give 100 - 10 = 90.
		if(ordersubmit.getDecprice()>0){
			sumprice=Double.parseDouble(ordersubmit.getNumber())*Double.parseDouble(ordersubmit.getPrice());
			sumprice=sumprice-decprice;
		}else{
			sumprice=Double.parseDouble(ordersubmit.getNumber())*Double.parseDouble(ordersubmit.getPrice());
		}
		
		((TextView)findViewById(R.id.Text_submit_pric_end)).setText(ordersubmit.getPrice()+"元");
		((TextView)findViewById(R.id.text_submit_number_end)).setText(ordersubmit.getNumber()+"张");
		((TextView)findViewById(R.id.text_submit_sumpric_end)).setText(sumprice+"元");
		((TextView)findViewById(R.id.text_submit_dlpric)).setText(ordersubmit.getDlprice()==null?"0元":ordersubmit.getDlprice()+"元");
		((TextView)findViewById(R.id.text_submit_dlpric_title)).setText(ordersubmit.getDltitle());
		// A null delivery price adds nothing; otherwise it is parsed and added, so the 90 above
		// plus a delivery price of 8 gives 98.
		allsumprice=ordersubmit.getDlprice()==null?sumprice:sumprice+Double.parseDouble(ordersubmit.getDlprice());
		((TextView)findViewById(R.id.text_submit_orderid)).setText(ordersubmit.getOrderid());
		((TextView)findViewById(R.id.text_submit_scenicAllsumpric_end)).setText(allsumprice+"");
		
		btnalipay=(ImageButton)findViewById(R.id.btn_image_alipay);
		btnweixinpay=(ImageButton)findViewById(R.id.btn_image_weixinpay);
		// For orders paid at the scenic spot, only a notice is shown and the pay buttons get no
		// listener, so tapping them does nothing.
		if("景区到付".equals(ordersubmit.getPayment()))
		{
			((TextView)findViewById(R.id.scenic_msg_text1)).setText("您的订单是景区到付,不支付在线支付");
		}else{
			btnalipay.setOnClickListener(this);
			btnweixinpay.setOnClickListener(this);
		}
		
		
	}
	private double sumprice;
	private double allsumprice;
	private Double decprice;
	private ImageButton btnalipay,btnweixinpay,btnupay;
	private LinearLayout recashlly;
	private TextView recashtxt;
	private final String tag="OrderScenicSubmitEndActivity";
	private OrderScenicSubmitVo ordersubmit;
	private ProgressDialog mProgress = null;
	/**
	 * Clearing the field after dismissal makes repeated calls harmless. payAlipay calls this
	 * before showing a new dialog, so at most one progress dialog is held.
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
	 * the handler use to receive the pay result. 这里接收支付结果，支付宝手机端同步通知
	 */
	private Handler mHandler = new Handler() {
		// Only what == 1 is handled, matching the code passed to msp.pay in payAlipay; other
		// messages go straight to the default handling below.
		public void handleMessage(Message msg) {
			try {
				String ret = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					closeProgress();
					try {
						// The status is cut out between "resultStatus={" and "};memo=". For a
						// result starting "resultStatus={9000};memo=", the start index is 0 + 14
						// and the cut yields "9000". If either marker is missing, substring throws
						// and the catch below shows the raw result text.
						String tradeStatus = "resultStatus={";
						int imemoStart = ret.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = ret.indexOf("};memo=");
						tradeStatus = ret.substring(imemoStart, imemoEnd);
	
						ResultChecker resultChecker = new ResultChecker(ret);
						// 1: signature check failed
						if (resultChecker.checkSign() == 1) {
							BaseHelper
									.showDialog(
											OrderScenicSubmitEndActivity.this,
											"提示",
											getResources()
													.getString(
															R.string.check_sign_failed),
											android.R.drawable.ic_dialog_alert);
						} else {
							// Only status 9000 counts as success and updates the order status in
							// memory; any other status that passes the signature check reports
							// failure.
							if (tradeStatus.equals("9000")) {
								ordersubmit.setOrderstatus("无线支付成功");
								BaseHelper.showDialog(OrderScenicSubmitEndActivity.this,"提示","支付成功。",R.drawable.infoicon);
                            }else{
                            	BaseHelper.showDialog(OrderScenicSubmitEndActivity.this,"提示","支付失败。",R.drawable.infoicon);
                            }
						}
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(OrderScenicSubmitEndActivity.this,"提示",ret,R.drawable.infoicon);
					}
	
				}
					break;
				
				}
				// Runs after every message, including the handled one.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private void payAlipay(String oderdata)
	{
		try {
			MobileSecurePayer msp = new MobileSecurePayer();
			// The progress dialog is shown only when pay() returns true; the outcome then arrives
			// later through mHandler, which closes it.
			boolean bRet = msp.pay(oderdata, mHandler, 1, this);
			if (bRet) {
				closeProgress();
				mProgress = BaseHelper.showProgress(this, null, "正在支付",
						false, true);
			}
		} catch (Exception e) {
			// Any exception while starting the payment ends in a short toast, and no dialog is
			// shown.
			Toast.makeText(OrderScenicSubmitEndActivity.this, R.string.remote_call_failed,
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void setListener() {
	
		
	}

	@Override
	protected void processLogic() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_image_alipay:
			// Both buttons ignore taps once the loaded order is marked paid.
			if(!ordersubmit.isIspay())
			   SubmitAlipayOrder();
			break;
		case R.id.btn_image_weixinpay:
			if(!ordersubmit.isIspay())
			{
				// Payment goes ahead only if the installed client reports a support level at least
				// equal to this constant and the order has an id; otherwise a not-supported toast
				// is shown.
				boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
	            if(isPaySupported &&!TextUtils.isEmpty(ordersubmit.orderid)){
	            	WeixinPay();
	            }else{
	            	Toast.makeText(this, "您的微信版本不支持支付功能!", Toast.LENGTH_SHORT).show();
	            }
			}
			
			break;

		default:
			break;
		}
	}
	private IWXAPI api;
	private void WeixinPay()
	{
		  try 
		  {  
		     URLEncoder.encode("测试微信支付(app服务器端签名)","GBK");  
		  }
		  catch (Exception e) 
		  {  
		     Log.d("Parse errer", "编码转换失败");  
		     Toast.makeText(this, "编码转换失败", Toast.LENGTH_SHORT).show();
		  }  

		 // The order id is added as a query parameter only when present; onClick already requires
		 // one before calling here.
		 String token_url = "https://app.ticketshop.example/WeiXinPay/AppPay2";
		 if(!TextUtils.isEmpty(ordersubmit.orderid))
		 {
			 token_url=token_url+"?orderid="+ordersubmit.orderid;
		 }
		 
		 Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
		 try
		 {  
		    // The reply must be a non-empty JSON object whose retcode is 0. Its prepayid,
		    // noncestr, timestamp, package and sign fields are copied into the PayReq unchanged. A
		    // nonzero retcode shows retmsg, and any network or parsing exception is reported in a
		    // toast.
		    byte[] buf = Util.httpGet(token_url);  
		    if (buf != null && buf.length > 0) 
		    {  
		      String content1 = new String(buf);  
		      JSONObject json = new JSONObject(content1);  
		      if(json != null)
		      {  
		         if(json.getInt("retcode") == 0)
		         {  
		            PayReq req = new PayReq();  
		            req.appId		= "YOUR_WX_APP_ID"; 
		            req.partnerId	= "YOUR_PARTNER_ID";  
		            req.prepayId	= json.getString("prepayid");  
		            req.nonceStr	= json.getString("noncestr");  
		            req.timeStamp	= json.getString("timestamp");  
		            req.packageValue = json.getString("package");  
		            req.sign		= json.getString("sign");  
		            req.extData	= "app data";  
		            Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
		            // Hands the request to the client registered in loadViewLayout.
		            api.sendReq(req);  
		         }  
		         else
		         {
		        	 Log.d("PAY_GET_TOKEN", "返回错误"+json.getString("retmsg"));  
		        	 Toast.makeText(this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
		         }
		       }  
		    } 
		    else
		    {  
		       Log.d("PAY_GET_TOKEN", "服务器请求错误");  
		       Toast.makeText(this, "服务器请求错误", Toast.LENGTH_SHORT).show();
		    }  
		 }  
		 catch (Exception e) 
		 {  
		    Log.e("TASK_GET_TOKEN", "异常："+e.getMessage());  
		   Toast.makeText(this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
		 }  
	}
	
	private void SubmitAlipayOrder()
	{
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
				this);
		// When detectMobile_sp reports false, nothing is requested and the tap has no effect.
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			RequestVo	reqVo = new RequestVo();
			reqVo.requestUrl = R.string.payAlipay;
			reqVo.context = context;
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			// The server is asked for the pay string for this order id; ResultOrderParser yields
			// it as a String for the callback.
			requestDataMap.put("orderid",ordersubmit.getOrderid());
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new ResultOrderParser();

			super.getDataFromServer(reqVo,
							new BaseAccountActivity.DataCallback<String>() {
								@Override
								public void processData(String payInfo,
										boolean result) {
									// A null pay string stops the flow silently; otherwise it is
									// logged and handed to payAlipay.
									if (payInfo != null) {
										Log.v(tag, payInfo);
										payAlipay(payInfo);
									}
							}
			});
		}
					
		
	}
	

	
	/**
	 * Turns the cancelling of a dialog into a back-key press on the given activity, with a null
	 * KeyEvent, so that activity's onKeyDown decides what cancelling does.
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
