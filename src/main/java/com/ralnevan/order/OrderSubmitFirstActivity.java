/*
 * Runs the first ordering step, where the user picks a performance date, a ticket price and a
 * quantity. processLogic reads PerformInfo and PerformDetails from the intent, fills ordersubmit
 * and asks the server for the date and price list. Its callback keeps every entry in lsone and
 * cuts listdp down to one entry per date for the date spinner. Picking a date rebuilds the price
 * radio group from the lsone entries for that date, held in lstwo. Each button's id is its index
 * in lstwo, which is how the check listener finds the price, discount and price id. The next
 * button then hands ordersubmit to OrderSubmitNextActivity.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.ListDatePriceParser;
import com.quaviza.util.DateUtil;
import com.quaviza.vo.CItem;
import com.quaviza.vo.ListDatePricevo;
import com.quaviza.vo.OrderSubmitVo;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.application.ECApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the item-selected listener for both the date spinner and the quantity spinner, and
 * onItemSelected tells them apart by the parent's id.
 */
public class OrderSubmitFirstActivity extends BaseAccountActivity implements AdapterView.OnItemSelectedListener {
	private Spinner dataPerformSp;
	private ArrayAdapter<String> adapternum;
	private TextView title;
	private RadioGroup rdgprice;
	private Spinner numsp;
	private PerformInfo performInfo;
	private PerformDetails performDetails;
	/**
	 * Every date and price entry returned by the server, kept apart from listdp because the
	 * duplicate removal works on listdp in place.
	 */
	private List<ListDatePricevo> lsone;
	/**
	 * Entries for the selected date only, and the index of each entry is the id of its radio
	 * button.
	 */
	private List<ListDatePricevo> lstwo;
	private OrderSubmitVo ordersubmit;
	private ImageButton btnnext;
	/**
	 * Server entries with duplicate dates removed, and null until the server callback runs.
	 */
	private List<ListDatePricevo> listdp;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnnextimage:
			// Nothing happens until the server has returned at least one entry.
			if(listdp!=null&&listdp.size()>0){
				// InitRadioGroup resets the price to "" on every date change, so the user must
				// pick a price again after changing the date.
				if("".equals(ordersubmit.getPrice().toString())){
					Toast.makeText(this, "请选择票价", Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(this, OrderSubmitNextActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ordersubmit", ordersubmit);
					intent.putExtras(bundle);
					startActivity(intent);
					// The next screen works on the serialized copy in the bundle, and this screen
					// closes.
					finish();
				}
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		dataPerformSp = (Spinner) this.findViewById(R.id.datetimesp);
		title = (TextView) this.findViewById(R.id.txt_title);
		rdgprice = (RadioGroup) this.findViewById(R.id.radiogroupprice);
		TextView tv = (TextView) this.findViewById(R.id.top_title);
		tv.setText(R.string.perform_reserve);
		btnnext = (ImageButton) this.findViewById(R.id.btnnextimage);
		numsp = (Spinner) this.findViewById(R.id.numspinner);
		// The object is created once, and a reload after login (processLogic run again) fills this
		// same instance.
		ordersubmit = new OrderSubmitVo();
	
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.order_submit_first);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login reruns the whole load with the now-known user id.
		if(resultCode==LOGIN_SUCCESS){
			processLogic();
		}
	}
	
	@Override
	protected void processLogic() {
		performInfo = (PerformInfo) getIntent().getSerializableExtra("PerformInfo");
		performDetails = (PerformDetails) getIntent().getSerializableExtra("PerformDetails");
		ordersubmit.setUserid(ECApplication.GetUserId());
		ordersubmit.setTitle(performInfo.getTitle());
		ordersubmit.setId(performInfo.getId());
		title.setText(performInfo.getTitle());

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.PerfromDatePrice;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", performInfo.getId());

		// For entries marked as sorted, the request is narrowed by the "vccid" extra and the title
		// gets the "name" extra appended.
		if (performDetails.isIssort()) {
			requestDataMap.put("ccid", getIntent().getStringExtra("vccid"));
			title.setText(performInfo.getTitle() + " - " + getIntent().getStringExtra("name"));
		}

		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ListDatePriceParser();

		super.getDataFromServer(reqVo, new BaseAccountActivity.DataCallback<List<ListDatePricevo>>() {

			@Override
			public void processData(List<ListDatePricevo> datePrices, boolean result) {
				
				listdp = datePrices;
				// Copy taken before the loop below removes entries from listdp.
				lsone = new ArrayList<ListDatePricevo>();
				for (int i = 0; i < listdp.size(); i++){
					lsone.add(listdp.get(i));
				}
				if (listdp.size() > 0) {
					// keep one entry per date for the date spinner
					for(int i=0;i<listdp.size()-1;i++){  
					    for(int j=listdp.size()-1;j>i;j--){  
					        if (listdp.get(j).getDate().equals(listdp.get(i).getDate())){  
					        	listdp.remove(j);  
					        }  
					    }  
					}
					
					// With an empty list the spinners are left without adapters.
					InitOrderSubmit();
				}
			}
		});
	}

	private void InitOrderSubmit() {
		List<CItem> lst = new ArrayList<CItem>();
		for (int i = 0; i < listdp.size(); i++) {
			// The item id is the raw date string that InitRadioGroup matches against, and the
			// label adds the weekday.
			CItem ct = new CItem(listdp.get(i).date, listdp.get(i).date+"  "+DateUtil.getWeekStr(listdp.get(i).date));
			lst.add(ct);
		}
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this, R.layout.spinnerlayout, lst);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataPerformSp.setAdapter(adapter);
		dataPerformSp.setPrompt("请选择演出时间");

		
		
		// The quantity choices are the fixed strings "1" to "10", and the chosen one is stored as
		// text that the next screen parses as an int.
		InitNumSpinner();

	}

	private void InitNumSpinner() {
		String[] data = { "1", "2","3","4","5","6","7","8","9","10" };
		adapternum = new ArrayAdapter<String>(this, R.layout.spinnerlayout, data);
		adapternum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numsp.setAdapter(adapternum);
		numsp.setPrompt("请选择数量");

	}

	private void InitRadioGroup() {
		lstwo = new ArrayList<ListDatePricevo>();
		// The loop has no braces and covers only the following if, keeping the lsone entries whose
		// date equals the id of the selected date item.
		for (int i = 0; i < lsone.size(); i++)
			if (((CItem)dataPerformSp.getSelectedItem()).GetID().equals(lsone.get(i).getDate())) {
				lstwo.add(lsone.get(i));
			}
		System.out.println(lstwo.size());
		// Clearing the check and the price before removing the old buttons keeps a price from the
		// previous date from carrying over. The clearCheck callback comes with id -1, and the
		// listener's null check covers that case.
		rdgprice.clearCheck();
		ordersubmit.setPrice("");
		rdgprice.removeAllViews();
		// The package header label and its divider are added once, just before the first entry
		// whose ipackage is above 1, wherever that entry falls in the list.
		boolean isAddPackage = true;
		for (int i = 0; i < lstwo.size(); i++) {
			if(lstwo.get(i).getIpackage()>1&&isAddPackage){
				TextView tv = new TextView(this);
				WindowManager.LayoutParams paramstv = new WindowManager.LayoutParams();
				paramstv.width = this.getWindow().getAttributes().width;
				paramstv.height = 30;
				tv.setLayoutParams(paramstv);
				tv.setText("   套票:");
				rdgprice.addView(tv);
				WindowManager.LayoutParams paramsim = new WindowManager.LayoutParams();
				paramsim.width = this.getWindow().getAttributes().width;
				
				ImageView im = new ImageView(this);
				im.setBackgroundResource(R.drawable.line);
				im.setLayoutParams(paramsim);
				rdgprice.addView(im);
				isAddPackage=false;
			}
				
			RadioButton rd = new RadioButton(this);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = this.getWindow().getAttributes().width;
			params.height = 55;
			rd.setLayoutParams(params);
			rd.setButtonDrawable(android.R.color.transparent);
			rd.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.btn_radio, 0);
			// A discount is shown in whole yuan, so a decprice of 20.0 displays as " [-20元]".
			if(lstwo.get(i).getDecprice()>0.0){
				rd.setText("   "+lstwo.get(i).getPricetitle() + " [-" + lstwo.get(i).getDecprice().intValue() + "元]");
			}else{
				rd.setText("   "+lstwo.get(i).getPricetitle());
			}
			// the button id is the index into lstwo
			rd.setId(i);
			rd.setChecked(false);
			rd.setTextColor(getResources().getColor(R.color.gray));
			rdgprice.addView(rd);
			
			// A divider goes between buttons but not after the last one.
			if(i!=lstwo.size()-1){
				WindowManager.LayoutParams paramsim = new WindowManager.LayoutParams();
				paramsim.width = this.getWindow().getAttributes().width;
				
				ImageView im = new ImageView(this);
				im.setBackgroundResource(R.drawable.line);
				im.setLayoutParams(paramsim);
				rdgprice.addView(im);
			}
				
		}
	}

	@Override
	protected void setListener() {
		dataPerformSp.setOnItemSelectedListener(this);
		numsp.setOnItemSelectedListener(this);
		btnnext.setOnClickListener(this);
		rdgprice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			private RadioButton rdi;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println(checkedId);
				// Looks the button up by checkedId, which is also its index in lstwo.
				rdi=(RadioButton) findViewById(checkedId);
				if(rdi!=null){
					System.out.println("价格:"+rdi.getText());
					System.out.println(lstwo.get(checkedId).getPrice());
					// Copies the price, discount and price id of the checked entry into the order.
					ordersubmit.setPrice(lstwo.get(checkedId).getPrice());
					ordersubmit.setDecprice(lstwo.get(checkedId).getDecprice());
					System.out.println("立减"+lstwo.get(checkedId).getDecprice());
					ordersubmit.setPriceid(lstwo.get(checkedId).getId());
				}
				
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("date:"+((CItem)dataPerformSp.getSelectedItem()).GetID());
		ordersubmit.date = ((CItem)dataPerformSp.getSelectedItem()).GetID();
		System.out.println("number:"+numsp.getSelectedItem().toString());
		ordersubmit.setNumber(numsp.getSelectedItem().toString());
		if(parent.getId()==R.id.datetimesp){
			InitRadioGroup();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
