/*
 * Shows one air ticket order after booking and lets the user pay it by one of two routes.
 * processLogic fetches the order by the id from the launching intent. Its callback stores the
 * order and passengers, then InitUi and InintPersonlly fill the flight and passenger views and
 * only then attach the two pay buttons. The Alipay route posts the order id to the payAlipay
 * endpoint and hands the returned string to MobileSecurePayer, whose result comes back to mHandler
 * as message 1. The WeChat route fetches signed prepay fields over HTTP and sends them through the
 * IWXAPI set up in loadViewLayout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.AirTicketOrderDetailsParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.BaseHelper;
import com.quaviza.util.CalendarUtil;
import com.quaviza.util.DateUtil;
import com.quaviza.util.MobileSecurePayHelper;
import com.quaviza.util.MobileSecurePayer;
import com.quaviza.util.ResultChecker;
import com.quaviza.util.Util;
import com.quaviza.vo.AirTicketOrderPersonVo;
import com.quaviza.vo.AirTicketOrderVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**订单结束
 */
public class OrderAirTicketSubmitEndActivity extends BaseAccountActivity  {
	 private List<AirTicketOrderPersonVo> personls;
	 private ProgressDialog mProgress = null;
	 private String orderid ;
	 /**
	  * Null until the detail request returns. The pay buttons get this activity as their click
	  * listener only after it is set.
	  */
	 private AirTicketOrderVo order;
	 
	 /**
	  * Created and registered in loadViewLayout; the WeChat branch of onClick and WeixinPay both
	  * read it.
	  */
	 private IWXAPI api;//微信接口
	 
	 
	 /**
	  * Handles the payment result for message code 1, the code payAlipay passes to
	  * MobileSecurePayer. Other codes only reach the default handling. The outer catch keeps any
	  * failure in here from leaving the handler.
	  */
	 private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					String strRet = (String) msg.obj;
					switch (msg.what) {
					case 1: {
						closeProgress();
						try {
							String tradeStatus = "resultStatus={";
							// Takes the status between the braces. For
							// "resultStatus={9000};memo=..." the start is 0 plus the 14 characters
							// of "resultStatus={", so 14, and the end is the index of "};memo=",
							// which is 18, so the substring is "9000". A missing "};memo=" makes
							// substring throw, and the catch below handles it.
							int imemoStart = strRet.indexOf("resultStatus=");
							imemoStart += tradeStatus.length();
							int imemoEnd = strRet.indexOf("};memo=");
							tradeStatus = strRet.substring(imemoStart, imemoEnd);

							ResultChecker resultChecker = new ResultChecker(strRet);
							// 先验签通知
							if (resultChecker.checkSign() == 1) {
								BaseHelper.showDialog(
										OrderAirTicketSubmitEndActivity.this,
										"提示",
										getResources().getString(
												R.string.check_sign_failed),
										android.R.drawable.ic_dialog_alert);
							} else {
								// Only the status "9000" is reported as success; every other
								// status string is reported as a failure.
								if (tradeStatus
										.equals("9000")) {
									BaseHelper.showDialog(
											OrderAirTicketSubmitEndActivity.this,
											"提示",
											"支付成功。",
											R.drawable.infoicon);
								} else {
									BaseHelper.showDialog(
											OrderAirTicketSubmitEndActivity.this,
											"提示",
											"支付失败。",
											R.drawable.infoicon);
								}
							}
						} catch (Exception e) {
							// On any parse or check failure, the raw result string is shown as the
							// dialog text.
							e.printStackTrace();
							BaseHelper
									.showDialog(
											OrderAirTicketSubmitEndActivity.this,
											"提示",
											strRet,
											R.drawable.infoicon);
						}
						break;
					}
					}
					super.handleMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	     };
	     
   
	  
	 /**
	  * Nulls the field after dismissing, so a second call, from the handler or from payAlipay,
	  * does nothing.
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
	   * Turns a dialog cancel into a back-key press on the given activity and passes a null
	   * KeyEvent, so that activity's onKeyDown must accept null.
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
	   * MobileSecurePayer.pay gets mHandler and message code 1, so its result reaches the
	   * handler's case 1. When pay returns true, any old progress dialog is closed and a new one
	   * is opened, which the handler closes when the result arrives. An exception from the call
	   * only shows the remote_call_failed toast.
	   */
	  private void payAlipay(String info) {
			try {
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info,mHandler,
						1, this);

				if (bRet) {
					closeProgress();
					mProgress = BaseHelper.showProgress(this, null,"正在支付", false, true);
					
				}
			} catch (Exception ex) {
				Toast.makeText(this, R.string.remote_call_failed,
						Toast.LENGTH_SHORT).show();
			}
	  }
	  
	  	//提交订单到服务器
		private void SubmitAlipayOrder(){
			
			//为防止用户未安装，提示不能支付。 
			 MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this);
			 // This method does nothing further when detectMobile_sp returns false. Otherwise it
			 // posts the order id to the payAlipay endpoint.
			 boolean isMobile_spExist = mspHelper.detectMobile_sp();
			 if(isMobile_spExist){
				RequestVo reqVo =new RequestVo();
                reqVo.requestUrl = R.string.payAlipay;
                reqVo.context= context;
                HashMap<String, String> requestDataMap =new HashMap<String, String>(); 
                requestDataMap.put("orderid", orderid);
                reqVo.requestDataMap=requestDataMap;
                reqVo.jsonParser=new ResultOrderParser();

                // The ResultOrderParser output is the pay info string; a null result ends the flow
                // without paying.
                super.getDataFromServer(reqVo,new DataCallback<String>(){
                    @Override
                    public void processData(String payInfo, boolean result) {
                        if(payInfo!=null){
                            payAlipay(payInfo);
                        }
                    }
                });
			  
			 }
			
	  }
		@Override
		public void onClick(View v) {
			// Both buttons act only when the order allows payment (isenablepay) and is not yet
			// paid (isIspay false); otherwise a click does nothing.
			switch(v.getId()){
				//支付宝支付
			 case R.id.btn_image_alipay:
				if(order.isenablepay&&!order.isIspay()) SubmitAlipayOrder();
			 break;	
			 //微信支付
			 case R.id.btn_image_weixinpay:
				 if(order.isenablepay&&!order.isIspay()){
									// The installed WeChat app's supported API level must reach
									// this fixed threshold and the order id must be non-empty. If
									// either fails, the version toast is shown.
									boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
									if(isPaySupported && !TextUtils.isEmpty(orderid))
									{
										WeixinPay();
									}else{
										Toast.makeText(this, "您的微信版本不支持支付功能!", Toast.LENGTH_SHORT).show();
									}
				 }  
			 break;
			}
		}
		
		private void WeixinPay(){
			// If GBK encoding throws, body stays empty; the failure only shows a toast and the
			// method goes on.
			String body = "";//商品描述
	        try {
				body = URLEncoder.encode("测试微信支付(app服务器端签名)", "GBK");
			} catch (Exception e) {
				Log.d("Parse errer","编码转换失败");
				Toast.makeText(this, "编码转换失败", Toast.LENGTH_SHORT).show();
			}
	        
	        //请求服务器，服务器生成签名并发送
	        String token_url = "https://app.ticketing.example/WeiXinPay/AppPay2";
	        //判断传参数时是否为空
	        if(!TextUtils.isEmpty(orderid)){
	        	// The order id is the only query parameter; with an empty id the URL goes out
	        	// without it.
	        	token_url +="?orderid="+orderid;
	        }
	        Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
			
	        // The bytes from Util.httpGet are decoded with the platform default charset and parsed
	        // as JSON. A null or empty response shows the server-error toast. Any exception, from
	        // the request, the parse or a missing key, shows its message.
	        try{
	        	//调用Util.httpGet向token_url发起请求
	            byte[] buf = Util.httpGet(token_url);
	            
	            
	            if (buf != null && buf.length > 0)
	            {
	            	//读取接口返回值建立字符串content
	                String content = new String(buf);
	                //抽象json对像为json，以备读取
	                JSONObject json = new JSONObject(content);
	                
	                //如果接口返回值retcode=0，执行下面的操作
	                if(json != null && json.getInt("retcode") == 0){				
	                	//建立微信支付请求对像
	                	PayReq req = new PayReq();
	                	// Only appId, partnerId and extData are set here. prepayid, noncestr,
	                	// timestamp, package and sign are copied from the server response as sent.
	                	req.appId = "YOUR_WECHAT_APP_ID";
	                	req.partnerId = "YOUR_WECHAT_PARTNER_ID";
	                	//将接口返回值中的prepayId赋值给微信内定对像
	                	req.prepayId = json.getString("prepayid");;
	                	//将接口返回的noncestr赋值给微信内定对像（sign签名有关）
	                	req.nonceStr = json.getString("noncestr");;
	                	
	                	//将接口返回的timestamp赋值给微信内定对像（sign签名有关）
	                	req.timeStamp = json.getString("timestamp");
	                	//将接口返回的package赋值给微信内定对像（sign签名有关）
	                	req.packageValue = json.getString("package");
	                	
	                	//将接口返回的sign赋值给微信内定对像的sign
	                	req.sign = json.getString("sign");
	                	
	                	//将extData赋值为app data
	                	req.extData = "app data"; // optional
	                	//弹出提示
	                	Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
	                	// 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
	                	api.sendReq(req);
	                	
	                	
	                }else{
	                	// A non-zero retcode shows the server's retmsg. If retmsg is missing,
	                	// getString throws and the outer catch reports that instead.
	                	Log.d("PAY_GET_TOKEN", "返回错误"+json.getString("retmsg"));
	                	Toast.makeText(this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
	                }
	            }
	            else{
	            	Log.d("PAY_GET_TOKEN", "服务器请求错误");
	            	Toast.makeText(this, "服务器请求错误", Toast.LENGTH_SHORT).show();
	            }
	        }catch(Exception e){
	        	Log.e("TASK_GET_TOKEN", "异常："+e.getMessage());
	        	Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
	        }
		}

		@Override
		protected void findViewById() {
			showTopPro=true;
			
			// The "id" extra set by the order list holds the order id used by the detail request
			// and by both pay routes.
			orderid = this.getIntent().getStringExtra("id");
           // Both side areas of the top bar are hidden but keep their space, since INVISIBLE is
           // used rather than GONE.
           LinearLayout layout=(LinearLayout)this.findViewById(R.id.topair_left_lly);
           layout.setVisibility(View.INVISIBLE);
           LinearLayout layoutRight=(LinearLayout)this.findViewById(R.id.topair_right_lly);
           layoutRight.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void loadViewLayout() {
			setContentView(R.layout.airticket_submit_end);
			
			// api is built and registered with the app id here; WeixinPay's sendReq goes through
			// this instance.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			//注册app
			api.registerApp("YOUR_WECHAT_APP_ID");
				
		}
	
		
		private void InitData(){
			//封装请求数据
			RequestVo vo = new RequestVo();
	        vo.context = this;
	        vo.requestDataMap = new HashMap<String, String>();
	        vo.requestDataMap.put("orderid", orderid);
	        vo.jsonParser = new AirTicketOrderDetailsParser();
	        vo.requestUrl = R.string.GetAirTicketOrderById;
	        // The parser's map carries the order under "order" and the passenger list under
	        // "personls". A null map leaves the page unfilled and the pay buttons without
	        // listeners.
	        getDataFromServer(vo,new DataCallback<Map<String,Object>>(){
				@Override
				public void processData(Map<String, Object> orderDetails, boolean result) {
					//如果有返回值则执行如下代码
					if(orderDetails!=null){
						//处理请求后返回的数据（可以强转）
						order = (AirTicketOrderVo) orderDetails.get("order");
						personls =(List<AirTicketOrderPersonVo>)orderDetails.get("personls");
						InitUi();
					}
				}
	        });
		}
		
		
		private void InitUi(){
		   Calendar cal  = Calendar.getInstance();
			// DateUtil.strToDate turns the order's air date string into the Calendar that feeds
			// the month, weekday and day labels below.
			cal.setTime(DateUtil.strToDate(order.getAirdate()));
			
			TextView ts= (TextView)this.findViewById(R.id.confirm_month_week_text);
			ts.setText(CalendarUtil.getMonth(cal)+CalendarUtil.getWeek2(cal));	
			ts= (TextView)this.findViewById(R.id.topctocname);
			ts.setText(order.getStartname()+" 至 "+order.getEndname());
			ts= (TextView)this.findViewById(R.id.topAccountTitle);
			ts.setText(order.getAirdate());	
			
			ts= (TextView)this.findViewById(R.id.confirm_day_text);
			ts.setText(CalendarUtil.getDay2day(cal));

			ts= (TextView)this.findViewById(R.id.confirm_airname_text);
			ts.setText(order.getAirname()+order.getAirnumber());
			ts= (TextView)this.findViewById(R.id.confirm_airtype_text);
			ts.setText("机型:"+order.getAirtype());
			
			ts= (TextView)this.findViewById(R.id.confirm_airstime_text);
			ts.setText(order.getStarttime());	
			ts= (TextView)this.findViewById(R.id.confirm_air_startairportname_text);
			ts.setText(order.getStartairport());
			
			ts= (TextView)this.findViewById(R.id.confirm_air_endtime_text);
			ts.setText(order.getEndtime());
			ts= (TextView)this.findViewById(R.id.confirm_air_endairportname_text);
			ts.setText(order.endairport);
			
			InintPersonlly();
		}
		//填写乘机人和价格信息，绑定支付按钮
		private void InintPersonlly(){
			LinearLayout peronlly = (LinearLayout)this.findViewById(R.id.airtick_submit_first_airperson);
			peronlly.removeAllViews();
			if(personls!=null){
				int i = -1;
				String priceStr="";
				String cfPriceStr = "";
				int allprice=0;
				// The pre-increment starts i at 0 and visits each passenger once. For two
				// passengers priced 800 and 600, priceStr becomes "800+600" and cfPriceStr joins
				// four fee parts per passenger with "+". allprice sums the parsed total prices, so
				// totals of 850 and 650 give 1500.
				while((++i)<personls.size()){
					AirTicketOrderPersonVo p = personls.get(i);
					if(i==0){
						priceStr+=p.getAirticketprice();
						cfPriceStr+= p.getAirticketcf()+"+"+p.getAirticketfuelcosts()+"+"+p.getAirticketsafe()+"+"+p.getAirticketother();
					}else{
						priceStr+="+"+p.getAirticketprice();
						cfPriceStr+= "+"+p.getAirticketcf()+"+"+p.getAirticketfuelcosts()+"+"+p.getAirticketsafe()+"+"+p.getAirticketother();
					}
					
					// Integer.parseInt throws on a non-integer total such as "850.5", and nothing
					// in this method catches it.
					allprice+=Integer.parseInt(p.getAirticketallprice());
				    TextView tv = new TextView(this);
					// Each passenger row reads type/id type/id number/name.
					tv.setText(p.getAirtickettype()+"/"+p.getAirticketidtype()+"/"+p.getAirticketidnumber()+"/"+p.getAirticketname());
					tv.setTextColor(this.getResources().getColor(R.color.gray));
					tv.setTextSize(12);
					LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
					pa.setMargins(20,5,0,0);
					peronlly.addView(tv, pa);
					//如果不是最后一个就添加线
					if(i+1!=personls.size()){
						ImageView iv = new ImageView(this);
						iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.line2));
						LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
						pl.setMargins(2,1,2,1);
						peronlly.addView(iv, pl);		
					}
					
				}
				TextView ts= (TextView)this.findViewById(R.id.airticket_end_price_text);
				ts.setText(priceStr);
				ts= (TextView)this.findViewById(R.id.airticket_end_cfprice_text);
				ts.setText(cfPriceStr);
				ts= (TextView)this.findViewById(R.id.airticket_end_allprice_text);
				ts.setText(allprice+"");
				
				ts= (TextView)this.findViewById(R.id.airticket_end_orderid_text);
				ts.setText(orderid);
				
				// The ready-to-pay message is written only when payment is enabled; otherwise the
				// layout's own text stays.
				if(order.isIsenablepay()){
					ts= (TextView)this.findViewById(R.id.irticket_end_msg_text);
					ts.setText("预订的机票订单已经确认好价格座位，您现在可以直接在线支付!");
				}
				// The pay buttons get this activity as listener only here, after the order and
				// passengers are loaded, and only when the passenger list is non-null.
				ImageButton btnalipy =(ImageButton)this.findViewById(R.id.btn_image_alipay); 
				 btnalipy.setOnClickListener(this);
				 
				//微信支付按钮
					ImageButton btnweixinpay =(ImageButton)this.findViewById(R.id.btn_image_weixinpay);
					btnweixinpay.setOnClickListener(this);	
			}
		}

		@Override
		protected void setListener() {
			
		}

		@Override
		protected void processLogic() {
				// Loading starts here; the views beyond the top bar are filled in the detail
				// callback.
				InitData();	
		}

	
}
