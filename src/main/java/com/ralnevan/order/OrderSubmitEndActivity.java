/*
 * Shows the last step of a ticket order. It takes the order passed in the launching Intent, asks
 * the server for the full order and binds it into the layout. A paid order shows an e-ticket with
 * a generated QR code; an unpaid one shows payment buttons. Alipay has the server sign the order,
 * and the secure-pay helper then reports back through mHandler with message what 1. WeChat Pay
 * fetches prepay fields over HTTP and sends them through the IWXAPI registered in loadViewLayout.
 * The click handlers check the ordersubmit field taken from the Intent, while BindUI draws from
 * the server's copy.
 */
package com.ralnevan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.quaviza.parser.OrderSubmitPerformOne;
import com.quaviza.parser.OrderWeiXinPreParserVo;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.BaseHelper;
import com.quaviza.util.DateUtil;
import com.quaviza.util.MobileSecurePayHelper;
import com.quaviza.util.MobileSecurePayer;
import com.quaviza.util.ResultChecker;
import com.quaviza.util.Util;
import com.quaviza.vo.OrderSubmitVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class OrderSubmitEndActivity extends BaseAccountActivity {
	private OrderSubmitVo ordersubmit;
	/**
	 * Ticket subtotal after the per-ticket discount, and that subtotal plus the delivery fee; both
	 * are set only in BindUI.
	 */
	private double sumprice,allsumprice;
	private int sumdecprice;
	private ImageButton btnalipay, btnweixinpay;
	/**
	 * Fallback QR size; BindUI overwrites both with the image view's measured size before
	 * encoding.
	 */
	private int QR_WIDTH = 120, QR_HEIGHT = 120;
	private final String tag="OrderSubmitEndActivity";
	private ProgressDialog mProgress = null;
	private IWXAPI api;
	/**
	 * Dismisses and clears the current progress dialog so a later showProgress starts fresh; it
	 * does nothing when no dialog is open.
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
	 * Receives the payment result posted by MobileSecurePayer; what 1 carries the Alipay result
	 * string in obj, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			try {				
				String ret = (String) msg.obj;
				switch (msg.what) {
				// 支付宝支付结果
				case 1:
					closeProgress();					
					try {						
						// The status is cut from between the marker and "};memo=", so
						// "resultStatus={9000};memo=..." gives "9000"; if either marker is
						// missing, substring throws and the catch shows the raw string in a
						// dialog.
						String tradeStatus = "resultStatus={";
						int imemoStart = ret.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = ret.indexOf("};memo=");
						tradeStatus = ret.substring(imemoStart, imemoEnd);
						ResultChecker resultChecker = new ResultChecker(ret);
						// A return of 1 marks a failed signature check; any other value goes on to
						// the status test, where only "9000" counts as paid.
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal == 1) {
							BaseHelper.showDialog(
									OrderSubmitEndActivity.this,
									"提示",
									getResources().getString(
											R.string.check_sign_failed),
									android.R.drawable.ic_dialog_alert);
						} else {							
							// 验签成功。验签成功后再判断交易状态码
							if (tradeStatus.equals("9000"))
								{
								// Marks only the local order object; nothing here sends it
								// anywhere or refreshes the screen.
								ordersubmit.setOrderstatus("无线支付成功");
								BaseHelper.showDialog(OrderSubmitEndActivity.this, "提示", "支付成功。", R.drawable.infoicon);
								}
							else
								BaseHelper.showDialog(OrderSubmitEndActivity.this, "提示", "支付失败。", R.drawable.infoicon);
						}
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(OrderSubmitEndActivity.this, "提示", ret,R.drawable.infoicon);
					}
					break;	

				default:		
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 
	 * 支付宝
	 **/
	private void payAlipay(String signData) {
		// msp.pay hands signData to the secure-pay service, which later posts its result to
		// mHandler with what 1; the progress dialog is shown only when the call was accepted, and
		// handleMessage closes it.
		try {
			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(signData, mHandler,
					1, this);
			if (bRet) {
				closeProgress();
				mProgress = BaseHelper.showProgress(this, null, "正在支付", false, true);
			}
		} catch (Exception e) {			
			// Any exception from the pay call ends in a short toast rather than a dialog.
			Toast.makeText(OrderSubmitEndActivity.this, R.string.remote_call_failed,	Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 支付宝或微信支付按钮，微信支付需微信版本支持支付。
	 */
	public void onClick(View v) {
		// Both buttons do nothing once the Intent's order reports it is paid.
		switch (v.getId()) {
		case R.id.btn_image_alipay:
			// 阿里 支付宝支付宝
			if (!ordersubmit.isIspay()){
				SubmitAlipayOrder();}
			break;
		case R.id.btn_image_weixinpay:
			if (!ordersubmit.isIspay()) {
				// WeChat Pay runs only when the installed app reports a support level at or above
				// this fixed threshold and the order has an id; otherwise the unsupported-version
				// toast shows, also when only the id is missing.
				boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
	            if (isPaySupported&&!TextUtils.isEmpty(ordersubmit.orderid)) {                 
	                WeixinPay();
	            }else{
	            	Toast.makeText(this, "您的微信版本不支持支付功能!", Toast.LENGTH_SHORT).show();
	            }
			}
			break;
		}
	}

	
	/**
	 * Fetches signed prepay fields for the order with a blocking Util.httpGet on the calling
	 * thread, then builds a PayReq and sends it through api.
	 */
	private void WeixinPay(){		
		String te5 = "测试微信支付(app服务器端签名)";
		try {
			te5 = URLEncoder.encode(te5,"GBK");
		} catch (Exception e) {
			Log.d("Parse errer", "编码转换失败");
			Toast.makeText(OrderSubmitEndActivity.this,"编码转换失败", Toast.LENGTH_SHORT).show();
		}
				
	    String token_url ="https://app.ticketvendor.example/WeiXinPay/AppPay2"; 
	    // The order id goes in as the orderid query parameter; without one the base address is
	    // requested as is.
	    if(!TextUtils.isEmpty(ordersubmit.orderid)){
	    	token_url = token_url +"?orderid="+ordersubmit.orderid;	    
	    }
	    Toast.makeText(this,"获取订单中...", Toast.LENGTH_SHORT).show();
	    try{
	    byte[] buf = Util.httpGet(token_url);
		if (buf != null && buf.length > 0) {
		    String content = new String(buf);		   
		    JSONObject json = new JSONObject(content);
		    // A retcode of 0 means success; prepay id, nonce, timestamp, package and sign come
		    // from the response, while app id and partner id are fixed here.
		    if(json != null && json.getInt("retcode") == 0){
		    	PayReq req = new PayReq();
		    	req.appId = "YOUR_WX_APP_ID";
		    	req.partnerId = "YOUR_WX_PARTNER_ID";
		    	req.prepayId = json.getString("prepayid");
		    	req.nonceStr = json.getString("noncestr");
		    	req.timeStamp = json.getString("timestamp");
		    	req.packageValue = json.getString("package");
		    	req.sign = json.getString("sign");
		    	req.extData = "app data";
		    	Toast.makeText(OrderSubmitEndActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
			    api.sendReq(req);
		    	
		    }else{	    	
		    	// On a nonzero retcode the server's retmsg is logged and shown.
		    	Log.d("PAY_GET_TOKEN", "返回错误"+json.getString("retmsg"));
		    	Toast.makeText(OrderSubmitEndActivity.this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
		    }
		}else{
			Log.d("PAY_GET_TOKEN", "服务器请求错误");
			Toast.makeText(OrderSubmitEndActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
		}
	    }catch(Exception e){
	    	// JSON errors, missing keys and network failures all land here and are shown as a
	    	// toast with the exception message.
	    	Log.e("TASK_GET_TOKEN", "异常："+e.getMessage());
	    	Toast.makeText(OrderSubmitEndActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Alternative WeChat flow through the base class's getDataFromServer: OrderWeiXinPreParserVo
	 * turns the reply into a PayReq, which gets the fixed app id, partner id and extData before
	 * sending; a null result sends nothing.
	 */
	private void SubmitWeixinpayorder() {
		RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = R.string.payWeiXinpay;        
        reqVo.context = context;
        HashMap<String,String> requestDataMap = new HashMap<String,String>();
        requestDataMap.put("orderid", ordersubmit.getOrderid());
        reqVo.requestDataMap = requestDataMap;
        reqVo.jsonParser = new OrderWeiXinPreParserVo();
        // 获取微信预支付信息
        super.getDataFromServer(reqVo, new DataCallback<PayReq>() {

			@Override
			public void processData(PayReq payReq, boolean result) {
				if (payReq != null) {	
					Log.d(tag,payReq.prepayId);
					payReq.appId = "YOUR_WX_APP_ID";
					payReq.partnerId = "YOUR_WX_PARTNER_ID";
					payReq.extData = "app data";
					api.sendReq(payReq);
				}				
			}
		});
	}
	
	/**
	 * Requests signed Alipay order data only when the secure-pay service is detected, and does
	 * nothing further in this method otherwise; the string parsed by ResultOrderParser goes to
	 * payAlipay, and a null reply stops the flow.
	 */
	private void SubmitAlipayOrder() {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// 安全支付服务已经安装
		if (isMobile_spExist) {
			RequestVo reqVo = new RequestVo();
	        reqVo.requestUrl = R.string.payAlipay;        
	        reqVo.context = context;
	        HashMap<String,String> requestDataMap = new HashMap<String,String>();
	        requestDataMap.put("orderid", ordersubmit.getOrderid());
	        reqVo.requestDataMap = requestDataMap;
	        reqVo.jsonParser = new ResultOrderParser();
	        // 获取支付宝签名数据
	        super.getDataFromServer(reqVo, new DataCallback<String>() {

				@Override
				public void processData(String payInfo, boolean result) {
					if (payInfo != null) {	
						Log.v(tag, payInfo);
						payAlipay(payInfo);
					}
				}
			});
		}
	}
	
	/**
	 * Hands the order to OrderSubmitPayActivity as the serializable "ordersubmit" extra, then
	 * finishes this activity so back does not return here.
	 */
	private void SubmitUpayOrder() {
		Intent intentsubmit = new Intent();
		Bundle extrassubmit = new Bundle();
		intentsubmit.setClass(this, OrderSubmitPayActivity.class);
		extrassubmit.putSerializable("ordersubmit", ordersubmit);
		intentsubmit.putExtras(extrassubmit);
		startActivity(intentsubmit);
		this.finish();
	}

	@Override
	protected void findViewById() {
		// Besides reading the Intent extra, this base-class setup step starts the order fetch;
		// BindUI runs only when the server returns a non-null order, and with no extra nothing is
		// fetched and the screen stays unbound.
		ordersubmit = (OrderSubmitVo) this.getIntent().getSerializableExtra(
				"ordersubmit");
		this.showTopPro = true;
		if (ordersubmit != null){
			RequestVo reqVo = new RequestVo();
	        reqVo.requestUrl = R.string.GetPerfromOrderByOrderId;        
	        reqVo.context = context;
	        HashMap<String,String> requestDataMap = new HashMap<String,String>();
	        requestDataMap.put("orderid", ordersubmit.getOrderid());
	        Log.d(tag, ordersubmit.getOrderid());
	        reqVo.requestDataMap = requestDataMap;
	        reqVo.jsonParser = new OrderSubmitPerformOne();
	        //获取演出信息
	        super.getDataFromServer(reqVo, new DataCallback<OrderSubmitVo>() {

				@Override
				public void processData(OrderSubmitVo order, boolean result) {
					if (order != null) {	
						BindUI(order);	
					}				
				}
			});
		}

	}

	/**
	 * The parameter shadows the field: everything here reads the server's order, while onClick
	 * still reads the Intent's.
	 */
	private void BindUI(OrderSubmitVo ordersubmit) {
		if(ordersubmit.ispay)
		{
			((LinearLayout) findViewById(R.id.order_submit_end_payll)).setVisibility(LinearLayout.GONE);
			((LinearLayout)findViewById(R.id.order_submit_end_eticketll)).setVisibility(LinearLayout.VISIBLE);
			((TextView)findViewById(R.id.order_submit_end_qrcodetext)).setText(ordersubmit.getQrcode());
			ImageView mQrcodeImage = (ImageView)findViewById(R.id.order_submit_end_qrcodeimg);
			// The QR image is drawn only for a non-empty code string; a WriterException leaves the
			// image view unchanged.
			if(!TextUtils.isEmpty(ordersubmit.getQrcode()))
			{
				QR_WIDTH = mQrcodeImage.getWidth();
				QR_HEIGHT = mQrcodeImage.getHeight();
				try {
					QRCodeWriter writer = new QRCodeWriter();
					String text=ordersubmit.getQrcode();
					BitMatrix martix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH,
							QR_HEIGHT);
					System.out.println("w:" + martix.getWidth() + "h:"
							+ martix.getHeight());
					// The matrix that is drawn is encoded with a UTF-8 character set hint.
					Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
					hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
					BitMatrix bitMatrix = new QRCodeWriter().encode(
							ordersubmit.getQrcode(), BarcodeFormat.QR_CODE, QR_WIDTH,
							QR_HEIGHT, hints);
					// Pixels are row-major, so (x, y) sits at y * width + x; with width 120, x 5
					// and y 2 land at index 245. Set modules become opaque black and the others
					// opaque white.
					int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
					for (int y = 0; y < QR_HEIGHT; y++) {
						for (int x = 0; x < QR_WIDTH; x++) {
							if (bitMatrix.get(x, y)) {
								pixels[y * QR_WIDTH + x] = 0xff000000;
							} else {
								pixels[y * QR_WIDTH + x] = 0xffffffff;
							}
						}
					}
					Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
							Bitmap.Config.ARGB_8888);
					bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
					mQrcodeImage.setImageBitmap(bitmap);					
					mQrcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);
				} catch (WriterException e) {
				}
			}
		}
		else
		{
			((LinearLayout) findViewById(R.id.order_submit_end_payll)).setVisibility(LinearLayout.VISIBLE);
			((LinearLayout)findViewById(R.id.order_submit_end_eticketll)).setVisibility(LinearLayout.GONE);
		}
		((TextView) findViewById(R.id.top_title)).setText(R.string.perform_reserve);
		((TextView) findViewById(R.id.txt_title)).setText(ordersubmit.getTitle());
		((TextView) findViewById(R.id.text_submit_datetime_end)).setText(ordersubmit.getDate()+"  "+DateUtil.getWeekStr(ordersubmit.getDate()));
		((TextView) findViewById(R.id.text_submit_submitprice_end)).setText((ordersubmit.getPayprice()!=null?ordersubmit.getPayprice().doubleValue():0.0)+"");
		TextView text_decprice=((TextView) findViewById(R.id.text_submit_Allsumpric_decprice));
		((TextView) findViewById(R.id.Text_submit_pric_end)).setText(ordersubmit.getPrice());
		((TextView) findViewById(R.id.text_submit_number_end)).setText(ordersubmit.getNumber()+"张");
		((TextView) findViewById(R.id.text_submit_seatinfo_end)).setText(ordersubmit.getSeatinfo().replace(',', '\n'));
		// The subtotal is tickets times unit price, less tickets times the per-ticket discount
		// truncated to an int; for example, 2 tickets at 180 with a discount of 10 give 360 - 20 =
		// 340.
		sumprice = Double.parseDouble(ordersubmit.getNumber())*Double.parseDouble(ordersubmit.getPrice());
		if (ordersubmit.getDecprice()>0){				
			sumdecprice=Integer.parseInt(ordersubmit.getNumber())*ordersubmit.getDecprice().intValue();
			sumprice -=sumdecprice;
			text_decprice.setText("(减￥"+sumdecprice+")");
		}
		else
			text_decprice.setText("");
		((TextView) findViewById(R.id.text_submit_sumpric_end)).setText(sumprice+"元");
		((TextView) findViewById(R.id.text_submit_dlpric)).setText(ordersubmit.getDeliverPrice()+"元");
		((TextView) findViewById(R.id.text_submit_dlpric_title)).setText("    "+ordersubmit.getDeliverTitle());
		// The grand total adds the delivery fee to the discounted subtotal, so 340 with a fee of
		// 10 gives 350.
		allsumprice = sumprice + Double.parseDouble(ordersubmit.getDeliverPrice());
		((TextView) findViewById(R.id.text_submit_Allsumpric_end)).setText(""+allsumprice);
		((TextView) findViewById(R.id.text_submit_orderid)).setText(ordersubmit.getOrderid());
		btnalipay = (ImageButton)findViewById(R.id.btn_image_alipay);
		btnweixinpay =(ImageButton)findViewById(R.id.btn_image_weixinpay);	
		// This activity becomes the buttons' click listener only here, after the fetched order has
		// been bound.
		btnweixinpay.setOnClickListener(this);
		btnalipay.setOnClickListener(this);
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.order_submit_end);
		
		// The API object must be created and registered before onClick can query the WeChat
		// support level or send a PayReq.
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
	 * Forwards a dialog's cancellation to the given activity as a back-key press with a null
	 * KeyEvent, so the activity's own back handling decides what follows.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

}
