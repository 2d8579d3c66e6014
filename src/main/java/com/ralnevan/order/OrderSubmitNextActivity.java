/*
 * Runs the second ordering step: it shows the order built on the first screen, loads the user's
 * address and the delivery options, and submits the order. processLogic computes the total as
 * quantity times price less quantity times the per-ticket discount, then fetches a map whose
 * address entry feeds InitUserAddress and whose delivery list feeds InitDeliver. The submit button
 * checks the inputs and copies the delivery choice, remarks and contact fields into ordersubmit.
 * It posts the order only when no orderid is set yet, and goes to OrderSubmitEndActivity either
 * way. Coming back from the address screen or from login reruns processLogic.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.quaviza.util.Logger;
import com.quaviza.vo.CItem;
import com.quaviza.vo.DeliverVo;
import com.quaviza.vo.OrderSubmitVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserAddressVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.account.MyAddressActivity;
import com.ralnevan.application.ECApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSubmitNextActivity extends BaseAccountActivity {
	private TextView title;
	private TextView price;
	private TextView number;
	private Spinner deliversp;
	private TextView name;
	private UserAddressVo useraddress;
	private TextView address;
	private TextView phone;
	private TextView datenext;
	private TextView edit_add;
	private LinearLayout editlinear;

	private TextView sumprice;
	private EditText message_submit;
	private OrderSubmitVo ordersubmit;
	private ImageButton imagebtn_submit;
	/**
	 * Kept in the same order as the delivery spinner's items, so a spinner position indexes
	 * straight into this list.
	 */
	private List<DeliverVo> deliverls;
	private static final String TAG = "OrderSubmitNextActivity";

	/**
	 * Whole-yuan totals for the order and for its discount.
	 */
	private int sumpriceint,sumdecprice;
	private TextView txt_decprice;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The edit row and the name field both open the address screen with the current address,
		// which may be null. Request code 403 is sent, but onActivityResult checks only the result
		// code.
		case R.id.edit_linear:
		case R.id.text_name:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(this, MyAddressActivity.class);
			bundle.putSerializable("useraddress", useraddress);
			intent.putExtras(bundle);
			startActivityForResult(intent, 403);
			break;
		case R.id.imagebtn_submit_order_next:
			if (CheckInput()) {
				// The delivery title is the selected item's toString, and the delivery id is its
				// GetID.
				ordersubmit.deliverTitle = deliversp.getSelectedItem().toString();
				ordersubmit.deliverid = ((CItem) deliversp.getSelectedItem()).GetID();
				// Works because InitDeliver built the adapter in deliverls order.
				ordersubmit.deliverPrice = deliverls.get(deliversp.getSelectedItemPosition()).getDlprice();
				ordersubmit.remarks = message_submit.getText().toString();
				ordersubmit.username = name.getText().toString();
				ordersubmit.userphone = phone.getText().toString();
				ordersubmit.useraddress = address.getText().toString();
				// A null orderid means the order has not been posted yet. Otherwise the screen
				// moves on to the end screen without a new request.
				if(ordersubmit.orderid==null){
					SubmitOrder();
				}else{
					ChangeToEnd();
				}
			}
			break;
		default:
			break;
		}
	}

	private void ChangeToEnd() {
		Intent intentsubmit = new Intent();
		Bundle bundlesubmit = new Bundle();
		intentsubmit.setClass(this, OrderSubmitEndActivity.class);
		bundlesubmit.putSerializable("ordersubmit", ordersubmit);
		intentsubmit.putExtras(bundlesubmit);
		startActivity(intentsubmit);
		finish();
	}

	private void SubmitOrder() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl=R.string.PutPerfromOrder;
		reqVo.context=context;
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Sends the order fields, with the delivery id read straight from the public field that
		// was set on submit.
		requestDataMap.put("userid", ordersubmit.getUserid());
		requestDataMap.put("id", ordersubmit.getId());
		requestDataMap.put("date", ordersubmit.getDate());
		requestDataMap.put("priceid", ordersubmit.getPriceid());
		requestDataMap.put("number", ordersubmit.getNumber());
		requestDataMap.put("remarks", ordersubmit.getRemarks());
		requestDataMap.put("deliverid", ordersubmit.deliverid);
		requestDataMap.put("username", ordersubmit.getUsername());
		requestDataMap.put("userphone", ordersubmit.getUserphone());
		requestDataMap.put("useraddress", ordersubmit.getUseraddress());
		
		reqVo.requestDataMap=requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {

			@Override
			public void processData(String orderId, boolean result) {
				// The parser's "err" result, or "" for an error reply, leaves the user on this
				// screen with a message. Any other value is taken as the new order id.
				if(!"err".equals(orderId)&&!"".equals(orderId)){
					System.out.println(orderId);
					// A new order is marked unpaid and given the new-order status before the end
					// screen shows it.
					ordersubmit.setOrderid(orderId);
					ordersubmit.setIspay(false);
					ordersubmit.setOrderstatus("新订单");
					ChangeToEnd();
				}else{
					Toast.makeText(OrderSubmitNextActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	private boolean CheckInput() {
		boolean flag = false;
		// Checks run in order: name, phone, address, then delivery choice. Only the first failing
		// check shows a message, and the method returns true only when all of them pass.
		if ("".equals(name.getText().toString())) {
			Toast.makeText(this, "请添加用户姓名", Toast.LENGTH_SHORT).show();
		} else if ("".equals(phone.getText().toString())) {
			Toast.makeText(this, "请添加用户手机", Toast.LENGTH_SHORT).show();
		} else if ("".equals(address.getText().toString())) {
			Toast.makeText(this, "请添加联系地址", Toast.LENGTH_SHORT).show();
		} else if (deliversp.getSelectedItem() == null) {
			Toast.makeText(this, "请选择取票方式", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void findViewById() {

		TextView tv = (TextView) findViewById(R.id.top_title);
		tv.setText(R.string.perform_reserve);
		title = (TextView) this.findViewById(R.id.txt_title);
		price = (TextView) this.findViewById(R.id.txt_price);
		number = (TextView) this.findViewById(R.id.txt_number);
		deliversp = (Spinner) this.findViewById(R.id.deliverspinner);
		name = (TextView) this.findViewById(R.id.text_name);
		phone = (TextView) this.findViewById(R.id.text_phone);
		edit_add = (TextView) this.findViewById(R.id.text_edit_add_submit_next);
		address = (TextView) this.findViewById(R.id.text_address);
		datenext = (TextView) this.findViewById(R.id.text_datenext);
		sumprice = (TextView) this.findViewById(R.id.txt_sumprice);
		txt_decprice=(TextView)this.findViewById(R.id.txt_numberdis2);
		editlinear = (LinearLayout) this.findViewById(R.id.edit_linear);
		message_submit = (EditText) this.findViewById(R.id.text_message_submit_next);
		imagebtn_submit = (ImageButton) this.findViewById(R.id.imagebtn_submit_order_next);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.order_submit_next);
	}

	@Override
	protected void processLogic() {
		ordersubmit = (OrderSubmitVo) getIntent().getSerializableExtra("ordersubmit");
		title.setText(ordersubmit.getTitle());
		price.setText("￥" + ordersubmit.getPrice());
		number.setText(ordersubmit.getNumber());
		datenext.setText(ordersubmit.getDate()+"  "+DateUtil.getWeekStr(ordersubmit.getDate()));
		// Both the quantity and the price must be integer strings, or parseInt throws. For
		// example, 2 tickets at "180" give 360.
		sumpriceint=Integer.parseInt(ordersubmit.getNumber())*Integer.parseInt(ordersubmit.getPrice());
		if(ordersubmit.getDecprice()>0){
			// The per-ticket discount is cut to an int before multiplying. A discount of 20.0 on 2
			// tickets gives 40, so the total becomes 320.
			sumdecprice=Integer.parseInt(ordersubmit.getNumber())*ordersubmit.getDecprice().intValue();
			sumpriceint=sumpriceint-sumdecprice;
			txt_decprice.setText("(减￥"+sumdecprice+"元)");
		}else{
			txt_decprice.setText("");
		}
		sumprice.setText("合计 ￥ " + sumpriceint);
		// The user id is refreshed here, since this method also reruns after a login.
		ordersubmit.setUserid(ECApplication.GetUserId());
		Logger.d("OrderSubmitNextActivity", "Pnext:"+ECApplication.GetUserId());
		
		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("id", ordersubmit.getUserid());
		vo.requestDataMap.put("priceid", ordersubmit.getPriceid());
		vo.jsonParser = new AddressAndDeliverParser();
		vo.requestUrl = R.string.getAddressAndDeliver;
		Logger.d("OrderSubmitNextActivity", "-----vo.requestUrl----------");
		getDataFromServer(vo, new DataCallback<Map<String, Object>>() {

			@SuppressWarnings({ "unchecked", "unused" })
			@Override
			public void processData(Map<String, Object> addressAndDeliver, boolean result) {
				// A null reply leaves the delivery spinner and the address fields as they were.
				if(addressAndDeliver!=null){
					useraddress = (UserAddressVo) addressAndDeliver.get("UserAddressVo");
					deliverls = (List<DeliverVo>) addressAndDeliver.get("deliverls");
					InitDeliver();
					InitUserAddress();
					
				}
				
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either result code reloads the order from the intent and fetches the address and
		// delivery options again.
		if(resultCode==Address_Edit_ok||resultCode==LOGIN_SUCCESS)
			processLogic();
	}

	private void InitUserAddress() {
		if (useraddress != null) {
			name.setText(useraddress.getAdname());
			phone.setText(useraddress.getAdphone());
			// The address parts are joined with no separator.
			address.setText(useraddress.getAdpro() + "" + useraddress.getAdcity() + "" + useraddress.getAdpope()
					+ useraddress.getAdadd());
			// The label reads as edit when an address exists and as add when none does.
			edit_add.setText("编辑 ＞");
		} else {
			edit_add.setText("添加 ＞");
		}

	}

	private void InitDeliver() {
		List<CItem> lst = new ArrayList<CItem>();
		for (int i = 0; i < deliverls.size(); i++) {
			CItem ct = new CItem(deliverls.get(i).getDlid(), deliverls.get(i).getDltitle());
			lst.add(ct);
		}
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this, R.layout.spinnerlayout, lst);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		deliversp.setAdapter(adapter);
		// Preselects the first delivery option when there is one.
		if (lst.size() > 0)
			deliversp.setSelection(adapter.getPosition(lst.get(0)));
		deliversp.setPrompt("请选择取票方式");
	}

	@Override
	protected void setListener() {
		editlinear.setOnClickListener(this);
		imagebtn_submit.setOnClickListener(this);
		name.setOnClickListener(this);
	}
}
