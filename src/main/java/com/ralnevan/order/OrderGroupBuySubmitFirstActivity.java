/*
 * Collects the details for a group-buy order, submits it, and then opens
 * OrderGroupBuySubmitEndActivity with the new order id. findViewById reads the GroupBuyOneVo from
 * the intent and binds views, and processLogic then asks the server whether booking is allowed;
 * the returned GroupBuyOrderMsgVo, kept as ordermsg, supplies the maximum quantity used by the
 * plus and minus buttons and by the quantity watcher. The date comes from a DatePickerDialog
 * backed by cal, name and phone can be filled from MyAddressActivity, and CheckInput must pass
 * before PutSubmitOrder posts the fields.
 */
package com.ralnevan.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.GroupBuyOrderMsgParser;
import com.quaviza.vo.GroupBuyOneVo;
import com.quaviza.vo.GroupBuyOrderMsgVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.account.MyAddressActivity;
import com.ralnevan.application.ECApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class OrderGroupBuySubmitFirstActivity extends BaseAccountActivity{


	/**
	 * Booking limits from the server; null until processLogic's request returns, and the plus and
	 * minus buttons do nothing before then.
	 */
	private GroupBuyOrderMsgVo ordermsg;
	private GroupBuyOneVo groupbuyone;
	/**
	 * Holds the chosen travel date; it starts at the current time and seeds the date dialog.
	 */
	private Calendar cal;
	private EditText ednumber;
	private ImageButton imageBtnAdd;
	private ImageButton imageBtnDec;
	private TextView txt_telphone ;
	private TextView txt_username ;
	private EditText edit_groupplaytime ,edit_groupusername,edit_grouptelphone;
	private TextView txt_groupbuysetdate;
	
	private TextView txt_setdate;
	/**
	 * Dialog id handed to showDialog and matched in onCreateDialog.
	 */
	static final private int DATE_ID = 1;
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_groupbuy_first_dec://-
			if(ordermsg!=null){
			// Never goes below 1: 3 becomes 2, while 1 stays 1.
			int editnumber= Integer.parseInt(ednumber.getText().toString());
			if(editnumber > 1 ){
				ednumber.setText(editnumber-1+"");
			}
			}
			break;
		case R.id.btn_groupbuy_first_add:
			if(ordermsg!=null){
			int editnumber= Integer.parseInt(ednumber.getText().toString());
			// Stops at getMaxbuy: with a maximum of 5, 4 becomes 5 and 5 stays 5.
			if(editnumber < ordermsg.getMaxbuy() )
				ednumber.setText(editnumber+1+"");
			}
		break;
		case R.id.groupbuy_first_setdata:
			showDialog(DATE_ID);
			break;
		case R.id.text_edit_add_groupbuy_userAdressedit:
			//新增用户资料
			intent = new Intent();
			intent.setClass(this, MyAddressActivity.class);
			// onActivityResult does not check this request code 403, only the result code and
			// whether data is present.
			startActivityForResult(intent, 403);
			break;
		case R.id.imagebtn_groupbuy_first:
			if(CheckInput()){
				PutSubmitOrder();
			}
			break;
		}
	}
	
	/**
	 * Sends user id, product id, quantity, name, phone, date and play time as read from the views
	 * at submit time; CheckInput must run first, since it assigns the four field references used
	 * here.
	 */
	private void PutSubmitOrder(){
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.PutGroupBuyOrder;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userid", ECApplication.GetUserId());
		requestDataMap.put("id", groupbuyone.getId());
		requestDataMap.put("number", ednumber.getText().toString());
		requestDataMap.put("receiver", edit_groupusername.getText().toString());
		requestDataMap.put("receiverphone", edit_grouptelphone.getText().toString());
		requestDataMap.put("playdate", txt_groupbuysetdate.getText().toString());
		requestDataMap.put("playtime", edit_groupplaytime.getText().toString());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new GroupBuyOrderMsgParser();
		
		super.getDataFromServer(reqVo, new DataCallback<GroupBuyOrderMsgVo>() {
			@Override
			public void processData(GroupBuyOrderMsgVo msgVo, boolean result) {
				System.out.println(msgVo);
				// Only a message string of "ok" counts as success; any other string is shown as a
				// toast.
				if("ok".equals(msgVo.getMsgstr())){
					//提交订单成功,跳转到支付页面	
					ChangeToEnd(msgVo.getOrderid());
				}else{
					Toast.makeText(OrderGroupBuySubmitFirstActivity.this, msgVo.getMsgstr(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Passes the new order id under "orderid", the key OrderGroupBuySubmitEndActivity reads.
	 */
	private void ChangeToEnd(String orderid){
		Intent intent = new Intent();
		intent.setClass(this, OrderGroupBuySubmitEndActivity.class);
		intent.putExtra("orderid", orderid);
		startActivity(intent);
	}
	
	/**
	 * Looks up the input views on every call, then rejects the first empty field in the order
	 * date, play time, name, phone, showing a toast and, for all but the date, focusing that
	 * field. Text made only of spaces passes.
	 */
	private boolean CheckInput(){
		txt_groupbuysetdate = (TextView) findViewById(R.id.groupbuy_first_setdata);
		edit_groupplaytime = (EditText) findViewById(R.id.groupbuy_first_playtime);
		edit_groupusername = (EditText) findViewById(R.id.groupbuy_first_edit_username);
		edit_grouptelphone = (EditText) findViewById(R.id.groupbuy_first_edit_telphone);		
		
		if("".equals(txt_groupbuysetdate.getText().toString())){
			Toast.makeText(this,"请选择出游日期", Toast.LENGTH_SHORT).show();
			return false;
		}else if("".equals(edit_groupplaytime.getText().toString())){
			Toast.makeText(this,"游玩时间不能为空", Toast.LENGTH_SHORT).show();
			edit_groupplaytime.requestFocus();
			return false;
		}else if("".equals(edit_groupusername.getText().toString())){
			Toast.makeText(this,"真实姓名不能为空", Toast.LENGTH_SHORT).show();
			edit_groupusername.requestFocus();
			return false;
		}else if("".equals(edit_grouptelphone.getText().toString())){
			Toast.makeText(this,"手机号码不能为空", Toast.LENGTH_SHORT).show();
			edit_grouptelphone.requestFocus();
			return false;
		}
			return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_ID:
			// Seeded from cal, which holds the current date until one is picked.
			dialog = new DatePickerDialog(this, onDateSetListener, cal.get(Calendar.YEAR), cal
					.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			return dialog;

		default:
			break;
		}
		return null;

	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The month is stored as given, since DatePicker and Calendar both count months from
			// 0.
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateDate();
		}
	};

	private void updateDate() {
		// Writes the date as zero-padded year-month-day text into the same view that CheckInput
		// later reads as the travel date.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		txt_setdate.setText(df.format(cal.getTime()));
	}

	@Override
	protected void findViewById() {
		// The product comes from the intent key "groupbuyonevo"; when it is absent, title, period
		// and price stay unset and processLogic skips its request.
		groupbuyone =(GroupBuyOneVo) getIntent().getSerializableExtra("groupbuyonevo");
		cal = Calendar.getInstance();
		((TextView)findViewById(R.id.top_title)).setText("团购/秒杀订单");
		((TextView)findViewById(R.id.text_edit_add_groupbuy_userAdressedit)).setOnClickListener(this);
		
		if(groupbuyone !=null){
			((TextView)findViewById(R.id.txt_title)).setText(groupbuyone.getTitle());
			((TextView)findViewById(R.id.groupbuy_first_periods)).setText(groupbuyone.getPeriods());
			((TextView)findViewById(R.id.groupbuy_first_sumprice_txt)).setText("合计:￥" + groupbuyone.getNowprice());
		}
		txt_setdate = (TextView) findViewById(R.id.groupbuy_first_setdata);
		txt_setdate.setOnClickListener(this);
		txt_username = (TextView)findViewById(R.id.groupbuy_first_edit_username);
		txt_telphone = (TextView)findViewById(R.id.groupbuy_first_edit_telphone);
		ednumber = (EditText) findViewById(R.id.edit_groupbuy_first_number);
		imageBtnDec = (ImageButton) findViewById(R.id.btn_groupbuy_first_dec);
		imageBtnAdd = (ImageButton) findViewById(R.id.btn_groupbuy_first_add);
		imageBtnAdd.setOnClickListener(this);
		imageBtnDec.setOnClickListener(this);
		((ImageButton)findViewById(R.id.imagebtn_groupbuy_first)).setOnClickListener(this);
		
	}
	
	/**
	 * Fills name and phone from the returned data when the result code is Address_Edit_ok or
	 * LOGIN_SUCCESS and data is present; other results are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 地址选择后，数据回传到这里
		if ((resultCode == Address_Edit_ok || resultCode == LOGIN_SUCCESS) && data != null) {
			txt_username.setText(data.getStringExtra("username"));
			txt_telphone.setText(data.getStringExtra("phone"));
		}
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.groupbuy_submit_fist);
	}

	@Override
	protected void processLogic() {
		showTopPro = true;
		if(groupbuyone !=null){
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.GroupBuyCheckBooking;
			reqVo.context = context;
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("id", groupbuyone.getId());
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new GroupBuyOrderMsgParser();
			super.getDataFromServer(reqVo, new DataCallback<GroupBuyOrderMsgVo>() {
				@Override
				public void processData(GroupBuyOrderMsgVo msgVo, boolean result) {
					if(msgVo != null){
						ordermsg = msgVo;
						BindUI();
					}
				}		});
			}
	}
	
	/**
	 * When the server's message is not "err", attaches a watcher that caps the quantity at
	 * getMaxbuy and recomputes the total; with "err" the field gets no watcher.
	 */
	private void BindUI(){
		if(!"err".equals(ordermsg.getMsgstr())){
			ednumber.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// An emptied field is reset to "1" before parsing, and that setText runs the
					// watcher again; with a maximum of 4, typing 9 resets the text to 4 and shows
					// the limit toast.
					if("".equals(ednumber.getText().toString())) ednumber.setText("1");
					int editnumber = Integer.parseInt(ednumber.getText().toString());
					if(editnumber>ordermsg.getMaxbuy()){
						ednumber.setText(ordermsg.getMaxbuy()+"");
						Toast.makeText(OrderGroupBuySubmitFirstActivity.this, "最大购买数量"+ordermsg.getMaxbuy()+"张", Toast.LENGTH_SHORT).show();
						}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// The total is quantity times the integer price, so 3 at 120 shows 合计:￥360;
					// getNowprice has to parse as an integer or parseInt throws.
					int editnumber = Integer.parseInt(ednumber.getText().toString());
					int price = Integer.parseInt(groupbuyone.getNowprice());
					((TextView)findViewById(R.id.groupbuy_first_sumprice_txt)).setText("合计:￥" + (editnumber*price));
				}
			});
			
		}
	};
	
	
	@Override
	protected void setListener() {
		
		
	}

}
