/*
 * Runs the second step of booking a scenic-spot ticket. It takes the chosen price item, the scenic
 * spot and a partly filled order from the launching intent, then shows a form whose rows depend on
 * whether the ticket is physical (iscode 0) or not. It loads the user's saved address and the
 * delivery options from the server. On submit, CheckInput validates the visible fields and copies
 * them into the shared orderScenicSubmit object, and PutSubmitOrder posts that object. When the
 * reply carries an order id, the activity opens OrderScenicSubmitEndActivity, sets result 1004 and
 * closes. findViewById fills the fields that every other method reads, so it must run before any
 * click, dialog or server callback.
 */
package com.ralnevan.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.AddressAndDeliverParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.DateUtil;
import com.quaviza.vo.CItem;
import com.quaviza.vo.DeliverVo;
import com.quaviza.vo.OrderScenicSubmitVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.ScenicDetailsVo;
import com.quaviza.vo.ScenicOneVo;
import com.quaviza.vo.UserAddressVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.account.MyAddressActivity;
import com.ralnevan.application.ECApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************
* 文件说明：(景点门票预定)
*
********************************************************/
public class OrderScenicSubmitNextActivity extends BaseAccountActivity {
	private String Tag = "OrderScenicSubmitNextActivity";
	/**
	 * Price item chosen on the previous screen, read from the intent; its iscode picks the
	 * physical-ticket or non-physical branch in both InintUi and CheckInput.
	 */
	private ScenicDetailsVo scenicDetails;
	private ScenicOneVo scenone;
	/**
	 * Order being built; the intent supplies number and sumprice, and this activity adds ids,
	 * travel data and, after a successful submit, the order id and status.
	 */
	private OrderScenicSubmitVo orderScenicSubmit;
	/**
	 * Address from the latest server reply; it stays null until a reply with an address arrives.
	 */
	private UserAddressVo useraddress;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DATE_ID = 1;
	TextView txt_setdate;
	private EditText receivephone;
	private Spinner deliversp, datetimesp;
	private ArrayAdapter<String> adapterdatetime;
	/**
	 * Delivery options in the same order as the items in deliversp, so a spinner position indexes
	 * this list directly.
	 */
	private List<DeliverVo> deliverlist;
	private TextView edit_add;
	/**
	 * Holds the chosen travel date; it starts at the current time because findViewById creates it
	 * with Calendar.getInstance.
	 */
	Calendar cal;

	/**
	 * Copies the picked date into cal. monthOfYear is zero-based like Calendar.MONTH, so it is
	 * stored unchanged, and the label is then redrawn.
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DATE, dayOfMonth);
			updateDate();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebtn_scenic_next:
			if (CheckInput()) {
				PutSubmitOrder();
			}
			break;
		case R.id.text_setdata_scenic:
			// showDialog is the managed-dialog API: onCreateDialog builds the dialog on first use,
			// and later calls may reuse that same instance.
			showDialog(DATE_ID);
			break;
		// The add/edit label and the booker name both open the address screen, passing the current
		// address, which may be null. onActivityResult checks only the result code, not request
		// code 403.
		case R.id.text_edit_add_submit_next:
		case R.id.scenic_next_name:
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			intent.setClass(OrderScenicSubmitNextActivity.this, MyAddressActivity.class);
			extras.putSerializable("useraddress", useraddress);
			intent.putExtras(extras);
			// 选择地址
			startActivityForResult(intent, 403);
			break;
		default:
			break;
		}
	}

	/**
	 * @category 提交订单
	 */
	private void PutSubmitOrder() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.PutScenicOrder;
		reqVo.context = this.context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Every value comes from orderScenicSubmit. Fields that CheckInput did not set for this
		// ticket type keep whatever the incoming object already held.
		requestDataMap.put("userid", orderScenicSubmit.getUserid());
		requestDataMap.put("scenicid", orderScenicSubmit.getScenicid());
		requestDataMap.put("priceid", orderScenicSubmit.getPriceid());
		requestDataMap.put("number", orderScenicSubmit.getNumber());
		requestDataMap.put("receiver", orderScenicSubmit.getReceiver());
		requestDataMap.put("receiverphone", orderScenicSubmit.getReceiverphone());
		requestDataMap.put("addressid", orderScenicSubmit.getAddressid());
		requestDataMap.put("dlid", orderScenicSubmit.getDlid());
		requestDataMap.put("traveltime", orderScenicSubmit.getTraveltime());
		requestDataMap.put("idnumber", orderScenicSubmit.getIdnumber());
		requestDataMap.put("remarks", orderScenicSubmit.getRemarks());
		requestDataMap.put("male", orderScenicSubmit.getMale());
		requestDataMap.put("female", orderScenicSubmit.getFemale());
		requestDataMap.put("playtime", orderScenicSubmit.getPlaytime());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new BaseAccountActivity.DataCallback<String>() {
			@SuppressWarnings("deprecation")
			@Override
			public void processData(String orderId, boolean result) {
				System.out.println(orderId);
				// "err", or "" for an error reply, is a failure; any other result is taken as the new
				// order id.
				if (!"err".equals(orderId) && !"".equals(orderId)) {
					orderScenicSubmit.setOrderid(orderId);
					orderScenicSubmit.setOrderstatus("新订单");
					orderScenicSubmit.setIspay(false);
					ChangeToEnd();
				} else {
					Toast.makeText(OrderScenicSubmitNextActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	private void ChangeToEnd() {
		Intent intentsubmit = new Intent();
		Bundle extrassubmit = new Bundle();
		intentsubmit.setClass(OrderScenicSubmitNextActivity.this, OrderScenicSubmitEndActivity.class);
		extrassubmit.putSerializable("ordersubmit", orderScenicSubmit);
		intentsubmit.putExtras(extrassubmit);
		startActivity(intentsubmit);
		// The result code is set before finish so that the launching activity receives 1004 when
		// this one closes.
		setResult(1004);
		finish();
	}

	/**
	 * @category 验证用户输入数据 CheckInput .
	 */
	private boolean CheckInput() {
		// Physical tickets need a date, a booker and a delivery method. The other branch also asks
		// for the receiver, an 11-character phone number and, depending on flags in scenone, an ID
		// number, visitor counts by sex and a play-time slot.
		if (scenicDetails.getIscode() == 0) {
			TextView date_scenic = (TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.text_setdata_scenic);
			if ("".equals(date_scenic.getText().toString())) {
				Toast.makeText(this, "请选择出游日期", Toast.LENGTH_SHORT).show();
				return false;
			}
			// DateUtil.getTwoDay gets the chosen date string and today's short date string, and
			// its result is parsed as an integer. A negative value is refused with the "date
			// earlier than today" message, and a non-numeric result would make parseInt throw.
			String temp = DateUtil.getTwoDay(date_scenic.getText().toString(), DateUtil.getStringDateShort());
			if (Integer.parseInt(temp) < 0) {
				Toast.makeText(this, "选择日期不能小于今天日期", Toast.LENGTH_SHORT).show();
				return false;
			}
			TextView name = (TextView) this.findViewById(R.id.scenic_next_name);
			String str = name.getText().toString();
			if ("".equals(str)) {
				Toast.makeText(this, "请添加预人", Toast.LENGTH_SHORT).show();
				return false;
			}
			orderScenicSubmit.setTraveltime(date_scenic.getText().toString());
			// The address id comes from useraddress as last loaded by InitData.
			orderScenicSubmit.setAddressid(useraddress.getAdid());
			// getSelectedItem is null when the spinner has no items, for example when the server
			// returned no delivery options.
			if (deliversp.getSelectedItem() == null) {
				Toast.makeText(this, "请选择取票方式", Toast.LENGTH_SHORT).show();
				return false;
			}
			// The spinner position is valid as an index here because InitDeliverSp adds one item
			// per DeliverVo in list order.
			orderScenicSubmit.setDlid(deliverlist.get(deliversp.getSelectedItemPosition()).dlid);
			EditText remarks = (EditText) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_edit_remarks);
			// Remarks are stored only when the box is not empty, so an empty box leaves the
			// incoming value in place.
			if (!"".equals(remarks.getText().toString())) {
				orderScenicSubmit.setRemarks(remarks.getText().toString());
			}
		} else {
			EditText receiver = (EditText) this.findViewById(R.id.scenic_next_edit_receiver);
			if ("".equals(receiver.getText().toString())) {
				Toast.makeText(this, "收票人不能为空", Toast.LENGTH_SHORT).show();
				receiver.requestFocus();
				return false;
			}
			EditText receivephone = (EditText) this.findViewById(R.id.scenic_next_receivephone);
			if ("".equals(receivephone.getText().toString())) {
				Toast.makeText(this, "收票人手机号码不能为空", Toast.LENGTH_SHORT).show();
				receivephone.requestFocus();
				return false;
			}
			// Only the length is compared: exactly 11 characters passes, and 10 or 12 fails.
			if (receivephone.getText().toString().length() != 11) {
				Toast.makeText(this, "请输入11号手机号码", Toast.LENGTH_SHORT).show();
				receivephone.requestFocus();
				return false;
			}
			TextView date_scenic = (TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.text_setdata_scenic);
			if ("".equals(date_scenic.getText().toString())) {
				Toast.makeText(this, "请选择出游日期", Toast.LENGTH_SHORT).show();
				return false;
			}
			String temp = DateUtil.getTwoDay(date_scenic.getText().toString(), DateUtil.getStringDateShort());
			if (Integer.parseInt(temp) < 0) {
				Toast.makeText(this, "选择日期不能小于今天日期", Toast.LENGTH_SHORT).show();
				return false;
			}
			// The ID number is required only when scenone asks for it, which matches the row that
			// InintUi shows.
			if (scenone.isIsidcard()) {
				EditText idcode = (EditText) this.findViewById(R.id.scenic_next_idcode);
				if ("".equals(idcode.getText().toString())) {
					Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
					idcode.requestFocus();
					return false;
				} else {
					orderScenicSubmit.setIdnumber(idcode.getText().toString());
				}
			}
			// Both counts must be non-empty, and they are stored as text without being parsed.
			if (scenone.isVisitorssex()) {
				EditText male = (EditText) this.findViewById(R.id.scenic_next_male);
				EditText female = (EditText) this.findViewById(R.id.scenic_next_female);
				if ("".equals(male.getText().toString())) {
					Toast.makeText(this, "请输入男性人数", Toast.LENGTH_SHORT).show();
					male.requestFocus();
					return false;
				}
				if ("".equals(female.getText().toString())) {
					Toast.makeText(this, "请输入女性人数", Toast.LENGTH_SHORT).show();
					female.requestFocus();
					return false;
				} else {
					orderScenicSubmit.setMale(male.getText().toString());
					orderScenicSubmit.setFemale(female.getText().toString());
				}
			}
			// A non-empty playtime means InintUi filled datetimesp from the '#'-separated slots,
			// so the spinner has a selection to read.
			if (!"".equals(scenone.playtime)) {
				orderScenicSubmit.setPlaytime(datetimesp.getSelectedItem().toString());
			}
			TextView name = (TextView) this.findViewById(R.id.scenic_next_name);
			String str = name.getText().toString();
			if ("".equals(str)) {
				Toast.makeText(this, "请添加预定人", Toast.LENGTH_SHORT).show();
				return false;
			}
			// The receiver, phone, travel time and address are written only after every check
			// passes. The ID number, counts and play time may already have been written by an
			// attempt that failed later, and the next attempt overwrites them.
			orderScenicSubmit.setAddressid(useraddress.getAdid());
			orderScenicSubmit.setTraveltime(date_scenic.getText().toString());
			orderScenicSubmit.setReceiver(receiver.getText().toString());
			orderScenicSubmit.setReceiverphone(receivephone.getText().toString());
		}
		return true;
	}

	/**
	 * @category 时间控件
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_ID:
			// The picker opens on the date held in cal at the moment the dialog is first built.
			dialog = new DatePickerDialog(this, onDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH));
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * @category 更新时间控件
	 */
	private void updateDate() {
		// Produces year-month-day with zero-padded month and day. CheckInput later reads this same
		// text to compare with today and to submit as traveltime.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		txt_setdate.setText(df.format(cal.getTime()));
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void findViewById() {
		txt_setdate = (TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.text_setdata_scenic);
		txt_setdate.setOnClickListener(this);
		cal = Calendar.getInstance();
		// 获取传递信息
		scenicDetails = (ScenicDetailsVo) getIntent().getSerializableExtra("scenicDetailsVo");
		scenone = (ScenicOneVo) getIntent().getSerializableExtra("scenicone");
		orderScenicSubmit = (OrderScenicSubmitVo) getIntent().getSerializableExtra("orderScenicSubmit");
		// The titles are copied into the order so that the end screen can show them without these
		// objects.
		orderScenicSubmit.scenictitle = scenone.title;
		orderScenicSubmit.pricetitle = scenicDetails.dtitle;
		orderScenicSubmit.setScenicid(scenone.getScenicid());
		orderScenicSubmit.setPriceid(scenicDetails.getDid());
		receivephone = (EditText) this.findViewById(R.id.scenic_next_receivephone);
		// Sets a text size of 10 while the phone box is empty and 14 once it has content; the
		// check runs after every edit.
		receivephone.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (!"".equals(receivephone.getText().toString())) {
					receivephone.setTextSize(14);
				} else {
					receivephone.setTextSize(10);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});
		((TextView) this.findViewById(R.id.top_title)).setText("景点门票预定");
		((TextView) this.findViewById(R.id.txt_title)).setText(scenone.getTitle());
		// Builds the summary line from the price title and the incoming number and sumprice, for
		// example "title   2张,共100元".
		String title = scenicDetails.getDtitle() + "   " + orderScenicSubmit.getNumber() + "张,共"
				+ orderScenicSubmit.getSumprice() + "元";
		// A rebate takes precedence over a discount. With number "3" and recash 5.0, the suffix
		// becomes "(返￥15)" and is also stored for the end screen; intValue drops any fraction of
		// the per-ticket amount.
		if (scenicDetails.getRecash() > 0) {
			int intRecash = Integer.parseInt(orderScenicSubmit.getNumber()) * scenicDetails.getRecash().intValue();
			title = title + "(返￥" + intRecash + ")";
			orderScenicSubmit.setRetDecText("(返￥" + intRecash + ")");
		} else if (scenicDetails.getDecprice() > 0) {
			int decInt = Integer.parseInt(orderScenicSubmit.getNumber()) * scenicDetails.getDecprice().intValue();
			title = title + "(减￥" + decInt + ")";
			orderScenicSubmit.setRetDecText("(减￥" + decInt + ")");
		}
		((TextView) this.findViewById(R.id.scenic_next_price_title)).setText(title);
		datetimesp = (Spinner) this.findViewById(R.id.datetimesp);
		edit_add = (TextView) findViewById(R.id.text_edit_add_submit_next);
		edit_add.setOnClickListener(this);
		((ImageButton) this.findViewById(R.id.imagebtn_scenic_next)).setOnClickListener(this);
		((TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_name)).setOnClickListener(this);
		// InitData runs before InintUi. For physical tickets, InitEntityUI calls InitData again,
		// so two requests are sent and the last reply to arrive wins.
		InitData();
		InintUi();
	}

	/**
	 * @category 界面设置
	 */
	private void InintUi() {
		// Physical tickets get a fixed row layout. Otherwise the ID, sex and time-slot rows follow
		// the flags and playtime of scenone.
		if (scenicDetails.getIscode() == 0) {
			InitEntityUI();
		} else {
			if (scenone.isIsidcard()) {
				((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llyididcard)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llyididcard)).setVisibility(View.GONE);
			}
			if (scenone.isVisitorssex()) {
				((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llysex)).setVisibility(View.VISIBLE);
			} else {
				((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llysex)).setVisibility(View.GONE);
			}
			if ("".equals(scenone.playtime)) {
				((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llydatetime)).setVisibility(View.GONE);
			} else {
				((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llydatetime)).setVisibility(View.VISIBLE);
				// Each '#'-separated piece becomes one spinner entry, so "a#b" gives the two
				// choices a and b.
				String[] data = scenone.playtime.split("#");
				adapterdatetime = new ArrayAdapter<String>(this, R.layout.spinnerlayout, data);
				adapterdatetime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				datetimesp.setAdapter(adapterdatetime);
				datetimesp.setPrompt("请选择时间段");
			}
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.scenic_submit_next);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 地址选择或编辑返回后重新加载
		if (resultCode == Address_Edit_ok || resultCode == LOGIN_SUCCESS) {
			InitData();
		}
	}

	/**
	 * @category 实体票界面设置
	 */
	@SuppressWarnings("deprecation")
	private void InitEntityUI() {
		((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llyreceiverphone)).setVisibility(View.GONE);
		((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llyididcard)).setVisibility(View.GONE);
		((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llysex)).setVisibility(View.GONE);
		((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llydatetime)).setVisibility(View.GONE);
		((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llyaddress)).setVisibility(View.VISIBLE);
		((LinearLayout) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_llygettickets)).setVisibility(View.VISIBLE);
		InitData();
	}

	/**
	 * @category 获取服务器数据
	 */
	private void InitData() {
		RequestVo vo = new RequestVo();
		vo.context = OrderScenicSubmitNextActivity.this;
		vo.requestDataMap = new HashMap<String, String>();
		// The user id is both the request key and, on the next statement, the order's userid, and
		// both are refreshed on every reload.
		vo.requestDataMap.put("id", ECApplication.GetUserId());
		vo.jsonParser = new AddressAndDeliverParser();// 数据解释器
		vo.requestUrl = R.string.GetScenicDeliver;
		orderScenicSubmit.setUserid(ECApplication.GetUserId());
		getDataFromServer(vo, new BaseAccountActivity.DataCallback<Map<String, Object>>() {

			@SuppressWarnings("unchecked")
			@Override
			public void processData(Map<String, Object> addressAndDeliver, boolean result) {
				// A null reply changes nothing, so the spinner and address texts keep their
				// previous contents.
				if (addressAndDeliver != null) {
					// The parser's map is expected to hold the list under "deliverls" and the
					// address under "UserAddressVo". The spinner is rebuilt before the address is
					// shown.
					deliverlist = (List<DeliverVo>) addressAndDeliver.get("deliverls");
					InitDeliverSp();
					useraddress = (UserAddressVo) addressAndDeliver.get("UserAddressVo");
					InitAddressUi();
				}
			}
		});
	}

	/**
	 * @category 地址栏
	 */
	private void InitAddressUi() {
		// With no address, only the label changes to "add", and any name, phone and address text
		// that is already shown stays.
		if (useraddress != null) {
			edit_add.setText("编辑 ＞");
			((TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_address))
					.setText(useraddress.getAdpro() + useraddress.getAdcity() + useraddress.getAdpope() + useraddress.getAdadd());
			((TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_phone)).setText(useraddress.getAdphone());
			((TextView) OrderScenicSubmitNextActivity.this.findViewById(R.id.scenic_next_name)).setText(useraddress.getAdname());
		} else {
			edit_add.setText("添加 ＞");
		}
	}

	/**
	 * @category 配送方式数据
	 */
	private void InitDeliverSp() {
		// The spinner is looked up again and given a new adapter on each reload, which resets its
		// selection.
		deliversp = (Spinner) this.findViewById(R.id.scenic_next_deliversp);
		List<CItem> lst = new ArrayList<CItem>();
		for (int i = 0; i < deliverlist.size(); i++) {
			// Each DeliverVo yields one CItem built from its dlprice and title, keeping list order
			// for the index lookup in CheckInput.
			CItem ct = new CItem(deliverlist.get(i).dlprice, deliverlist.get(i).getDltitle());
			lst.add(ct);
		}
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this, R.layout.scenicspinne, lst);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		deliversp.setAdapter(adapter);
		// Preselects the second delivery option when there are two or more.
		if (lst.size() > 1)
			deliversp.setSelection(adapter.getPosition(lst.get(1)));
		deliversp.setPrompt("请选择取票方式");
	}
}
