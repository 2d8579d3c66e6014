/*
 * Collects passengers, the booker's address and a ticket delivery option for an air-ticket order,
 * then submits the order and moves on to its end screen. findViewById reads the group, child,
 * order and flight extras from the launching intent, and a non-null flight switches the submission
 * to international mode. InitData fetches the saved address and the delivery options, then fills
 * the delivery spinner and the address text; it runs again when an address edit or a login
 * returns. Passengers are added or edited through AirTicketSelectPersonActivity and kept in
 * personList, which InintPersonlly redraws after every change. The next button validates the
 * input, copies the delivery and address ids into order and posts it.
 */
package com.ralnevan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quaviza.R;
import com.quaviza.activity.AirTicketSelectPersonActivity;
import com.quaviza.parser.AddressAndDeliverParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.AirInternetTicketFlightVo;
import com.quaviza.vo.AirTicketChildVo;
import com.quaviza.vo.AirTicketGroupVo;
import com.quaviza.vo.AirTicketPersonVo;
import com.quaviza.vo.CItem;
import com.quaviza.vo.DeliverVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserAddressVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.account.MyAddressActivity;
import com.ralnevan.application.ECApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAirTicketSubmitFirtstActivity extends BaseAccountActivity {
	/**
	 * Passengers in the order they were added. A row's position in the panel equals its list
	 * index, and the edit reply relies on this to replace the right entry.
	 */
	private ArrayList<AirTicketPersonVo> personList;
	private Spinner expensessp;
	private Spinner deliversp;
	/**
	 * Entries for the expense spinner. Only the first entry makes PutSubmitOrder send expenses=1.
	 */
	private static final String[] mdsp={"报销行程单",""};

	private AirTicketPersonVo person;
	private LinearLayout personlly;
	private UserAddressVo useraddress;
	private OrderAirTicketSubmitVo order;
	/**
	 * Delivery options in the same order as the delivery spinner's items, so a spinner position
	 * indexes this list directly.
	 */
	private List<DeliverVo> deliverlist;
	private AirTicketGroupVo airticketgroup;
	private AirTicketChildVo airticketchild;
	private AirInternetTicketFlightVo flightvo;
	/**
	 * Set once in findViewById when a flight extra is present. It decides whether the request
	 * carries the flight or the group and child.
	 */
	private boolean Isinternet=false;
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the passenger selector with a blank passenger. A RESULT_OK reply appends the
		// chosen passenger to personList.
		case R.id.airticket_first_addairpassengerlly:
			Intent intent4 = new Intent();
			Bundle extras4 = new Bundle();
			intent4.setClass(this, AirTicketSelectPersonActivity.class);
			extras4.putSerializable("person", new AirTicketPersonVo());
			intent4.putExtras(extras4);
			startActivityForResult(intent4, 403);
			break;
		// Opens address management with the current address. An Address_Edit_ok reply triggers a
		// fresh InitData.
		case R.id.airticket_first_bookinglly:
			Intent intent3 = new Intent();
			Bundle extras3 = new Bundle();
			intent3.setClass(this, MyAddressActivity.class);
			extras3.putSerializable("useraddress", useraddress);
			intent3.putExtras(extras3);
			startActivityForResult(intent3, 403);
			break;
		case R.id.airticket_submit_first_nextbtn:
			if (CheckInput()) {
				// The spinner position maps onto deliverlist because InitDeliverSp builds the
				// items in list order. For example, position 1 picks deliverlist.get(1).dlid.
				order.setDlid(deliverlist.get(deliversp.getSelectedItemPosition()).dlid);
				order.setAddressid(useraddress.getAdid());
				PutSubmitOrder();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the order request from order, both spinners and personList. On a successful reply it
	 * stores the returned id and moves to the end screen.
	 */
	private void PutSubmitOrder() {
		RequestVo reqVo=new RequestVo();
		reqVo.requestUrl=R.string.PutAirTicketOrder;
		reqVo.context=context;
		HashMap<String,String> requestDataMap=new HashMap<String, String>();
		requestDataMap.put("userid", order.getUserid());
		requestDataMap.put("dlid", order.getDlid());
		requestDataMap.put("adid", order.getAddressid());
		// The match is on the displayed text, so changing the first mdsp entry would send 0 for
		// every choice.
		if("报销行程单".equals(expensessp.getSelectedItem().toString())){
			requestDataMap.put("expenses", "1");
		}else{
			requestDataMap.put("expenses", "0");
		}
		requestDataMap.put("personmsg", JSON.toJSONString(personList));
		// International orders send the flight as Gson JSON. Domestic ones send the fare group and
		// child as fastjson JSON instead.
		if(Isinternet){
			Gson gs=new Gson();
			requestDataMap.put("flight", gs.toJson(flightvo));
		}
		else{
			requestDataMap.put("group", JSON.toJSONString(airticketgroup));
			requestDataMap.put("child", JSON.toJSONString(airticketchild));	
		}
		reqVo.requestDataMap=requestDataMap;
		reqVo.jsonParser=new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String orderId, boolean result) {
				System.out.println(orderId);
				// The parser's "err", or "" for an error reply, marks failure. Any other string is
				// taken as the new order id.
				if(!"err".equals(orderId)&&!"".equals(orderId)){
					// The id must be stored before ChangeToEnd, which reads it back from order.
					order.setOrderid(orderId);
					order.setIspay(false);
					ChangeToEnd();
				}else{
					Toast.makeText(OrderAirTicketSubmitFirtstActivity.this, "提交订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Starts the end screen with the new order id and reports 40016 to the screen that started
	 * this one. It then finishes, so going back does not return to the submitted form.
	 */
	private void ChangeToEnd() {
		Intent intentsubmit = new Intent();
		intentsubmit.setClass(this, OrderAirTicketSubmitEndActivity.class);
		intentsubmit.putExtra("id",order.getOrderid());
		this.startActivity(intentsubmit);
		setResult(40016);
		this.finish();
	}

	/**
	 * Checks run in this order, and a toast appears for the first problem only: no passengers,
	 * then no booker address, then no delivery option chosen.
	 */
	private boolean CheckInput() {
		boolean ok=false;
		if(personList.size()==0){
			Toast.makeText(this, "请添加乘机人信息!", Toast.LENGTH_SHORT).show();
		}else if(useraddress==null){
			Toast.makeText(this, "请添加订票人信息", Toast.LENGTH_SHORT).show();
		}else if(deliversp.getSelectedItem()==null){
			Toast.makeText(this, "请选择取票方式", Toast.LENGTH_SHORT).show();
		}else
			ok=true;
		return ok;
	}

	@Override
	protected void findViewById() {
		this.showTopPro=true;
		((TextView)this.findViewById(R.id.topAccountTitle)).setText("机票订单信息填写");
		airticketgroup=(AirTicketGroupVo) getIntent().getSerializableExtra("ag");
		airticketchild=(AirTicketChildVo) getIntent().getSerializableExtra("ac");
		// order must come from the launching intent, because InitData and the next button write
		// into it.
		order=(OrderAirTicketSubmitVo) getIntent().getSerializableExtra("order");
		flightvo=(AirInternetTicketFlightVo) getIntent().getSerializableExtra("flight");
		if(flightvo!=null)
			Isinternet=true;
		((LinearLayout)this.findViewById(R.id.airticket_first_bookinglly)).setOnClickListener(this);
		((LinearLayout)this.findViewById(R.id.airticket_first_addairpassengerlly)).setOnClickListener(this);
		
		expensessp=(Spinner) this.findViewById(R.id.airticket_submit_expensessp);
		ArrayAdapter<String> expensesadapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mdsp);	
		expensesadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		expensessp.setAdapter(expensesadapter);
		((ImageButton)this.findViewById(R.id.airticket_submit_first_nextbtn)).setOnClickListener(this);
		person=new AirTicketPersonVo();
		personlly=(LinearLayout) this.findViewById(R.id.airtick_submit_first_airperson);
		// The passenger list always starts empty, so the panel drawn next has no rows.
		personList=new ArrayList<AirTicketPersonVo>();
		InintPersonlly();
			
	}

	/**
	 * Clears and redraws the passenger panel. Each passenger gets a clickable text row followed by
	 * a divider image.
	 */
	private void InintPersonlly() {
		personlly.removeAllViews();
		if(personList!=null){
			for(int i=0;i<personList.size();i++){
				// Captured for the click handler so that the edit reply can replace the right
				// entry. For example, tapping the third row sends m=2.
				final int index=i;
				final AirTicketPersonVo p=personList.get(i);
				TextView tv=new TextView(this);
				String safe=null;
				// The suffix reads 1份 only when getAirticketsafe() is exactly 1; any other value
				// reads 0份.
				if(p.getAirticketsafe()==1)
					safe="/1份";
				else
					safe="/0份";
				tv.setText(p.getAirtickettype()+"/"+p.getAirticketidtype()+"/"+p.getAirticketidnumber()+"/"+p.getAirticketname()+safe);
				tv.setTextColor(getResources().getColor(R.color.gray));
				tv.setTextSize(12);
				LinearLayout.LayoutParams pa=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				pa.setMargins(20, 5, 0, 0);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle extras = new  Bundle();
						intent.setClass(OrderAirTicketSubmitFirtstActivity.this,AirTicketSelectPersonActivity.class);
						extras.putSerializable("person", p);
						extras.putInt("m", index);
						intent.putExtras(extras);
						startActivityForResult(intent, 403);
						
					}
				});
				personlly.addView(tv,pa);
				ImageView iv=new ImageView(this);
				iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.line2));
				LinearLayout.LayoutParams pl=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				pl.setMargins(2, 1, 2, 1);
				personlly.addView(iv,pl);
			}
		}
		
	}


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.airticket_submit_first);

	}

	@Override
	protected void processLogic() {
		InitData();

	}
	/**
	 * Requests the user's saved address and delivery options, sending the user id as id. A null
	 * result leaves the screen unchanged.
	 */
	private void InitData() {
		RequestVo vo=new RequestVo();
		vo.context=this;
		vo.requestDataMap=new HashMap<String, String>();
		vo.requestDataMap.put("id", ECApplication.GetUserId());
		vo.jsonParser=new AddressAndDeliverParser();
		vo.requestUrl=R.string.GetScenicDeliver;
		getDataFromServer(vo, new DataCallback<Map<String, Object>>() {
			@Override
			public void processData(Map<String, Object> addressAndDeliver,
					boolean result) {
				if(addressAndDeliver!=null){
					useraddress=(UserAddressVo) addressAndDeliver.get("UserAddressVo");
					deliverlist=(List<DeliverVo>) addressAndDeliver.get("deliverls");
					// The spinner is rebuilt on every InitData, so a repeat call resets the
					// delivery selection.
					InitDeliverSp();
					order.setUserid(ECApplication.GetUserId());
					InitAddressUi();
				}
			}
		});
	}
	/**
	 * Wraps each delivery option as a CItem built from its price and title, keeping deliverlist
	 * order.
	 */
	private void InitDeliverSp() {
		deliversp=(Spinner) this.findViewById(R.id.airticket_submit_deliversp);
		/* 将可选内容与ArrayAdapter连接起来 */
		List<CItem> lst=new ArrayList<CItem>();
		for(int i=0;i<deliverlist.size();i++){
			CItem ct=new CItem(deliverlist.get(i).dlprice, deliverlist.get(i).getDltitle());
			lst.add(ct);
		}
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this, R.layout.scenicspinne, lst);
		/* 设置下拉列表的风格 */
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		deliversp.setAdapter(adapter);
		// Preselects the second delivery option when there are two or more.
		if (lst.size() > 1)
			deliversp.setSelection(adapter.getPosition(lst.get(1)));
		deliversp.setPrompt("请选择取票方式");
	}

	/**
	 * With no address, only the button label changes; the phone, name and address texts keep their
	 * previous values.
	 */
	private void InitAddressUi() {
		if(useraddress!=null){
			((TextView)this.findViewById(R.id.airticket_first_booking_text)).setText("修改订票人信息");
			((TextView)this.findViewById(R.id.airticket_first_phone_text)).setText(useraddress.getAdphone());
			((TextView)this.findViewById(R.id.airticket_first_username_text)).setText(useraddress.getAdname());
			((TextView)this.findViewById(R.id.airticket_first_address_text)).setText(useraddress.getAdpro()+useraddress.getAdcity()+useraddress.getAdpope()+useraddress.getAdadd());
		}else{
			((TextView)this.findViewById(R.id.airticket_first_booking_text)).setText("添加订票人信息");
		}
	}

	@Override
	protected void setListener() {
		
	}
	
	/**
	 * The passenger selector and the address screen both use request code 403, so results are told
	 * apart by resultCode alone. The three checks are independent ifs.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// address modified or added
		if(resultCode==Address_Edit_ok || resultCode==LOGIN_SUCCESS){
			InitData();
		}
		if(resultCode==Activity.RESULT_OK){
			person=(AirTicketPersonVo) data.getSerializableExtra("person");
			personList.add(person);
			InintPersonlly();
		}
		// passenger modified
		if(resultCode==1000054){
			person=(AirTicketPersonVo) data.getSerializableExtra("person");
			// m is the index sent when the row was tapped, so the edited passenger replaces that
			// entry instead of being appended.
			int index=data.getIntExtra("m", -1);
			personList.set(index, person);
			InintPersonlly();
		}
	}
}
