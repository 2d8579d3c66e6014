/*
 * Lets the user choose one session of a performance before ordering. processLogic reads
 * PerformInfo and PerformDetails from the launching intent and requests that performance's
 * sessions, and the returned list fills a radio group. Checking a button stores that session's id
 * and name. The next button forwards them with both incoming objects, or shows a prompt while id
 * is still empty.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.PerfromSortParser;
import com.quaviza.util.StringUtil;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.PerfromSortVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.order.OrderSubmitFirstActivity;

import java.util.HashMap;
import java.util.List;

public class SelectPerformSort extends BaseAccountActivity  {
	private RadioGroup rdgsort;
	private List<PerfromSortVo> stls;
	private PerformInfo performInfo;
	private  PerformDetails performDetails;
	/**
	 * Empty until a radio button is checked; onClick tests id before forwarding anything.
	 */
	private String id = "";
	private String name ="";
	
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnnextimage:
			if(!StringUtil.isNullOrEmpty(id)){
				Intent detail=new Intent();
				Bundle extras=new Bundle();
				// Both objects are passed on as they came from the launching intent, with the
				// chosen session added under vccid and name.
				extras.putSerializable("PerformDetails",performDetails);
				extras.putSerializable("PerformInfo",performInfo);
				extras.putString("vccid",id);
				extras.putString("name",name);
				detail.putExtras(extras);
				detail.setClass(this,OrderSubmitFirstActivity.class);
				startActivity(detail);
			}else{
				// No session has been chosen yet, so only a short toast appears and no screen
				// opens.
				Toast.makeText(this,"请选择演出场次",Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}
	
	
	@Override
	protected void findViewById() {
		// setListener uses rdgsort, so this lookup must run before it.
		rdgsort=(RadioGroup) findViewById(R.id.radiogroupsort);
		TextView title=(TextView) findViewById(R.id.top_title);
		title.setText(R.string.perform_reserve);
		ImageButton btnnextimage=(ImageButton) findViewById(R.id.btnnextimage);
		btnnextimage.setOnClickListener(this);
		
	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.select__perform_sort);
	}

	@Override
	protected void processLogic() {
		// If the PerformInfo extra is missing, the call to getTitle below fails.
		performInfo=(PerformInfo) this.getIntent().getSerializableExtra("PerformInfo");
		performDetails=(PerformDetails) this.getIntent().getSerializableExtra("PerformDetails");
		
		TextView title=(TextView) findViewById(R.id.txt_title);
		title.setText(performInfo.getTitle());
		RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = R.string.GetPerfromSort;
        reqVo.context = context;
        HashMap<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("id", performInfo.getId());
        reqVo.requestDataMap = requestDataMap;
        reqVo.jsonParser = new PerfromSortParser();
		// Only a non-null list builds the buttons. On null no buttons appear, so the next button
		// keeps prompting.
		super.getDataFromServer(reqVo,new DataCallback<List<PerfromSortVo>>() {
			public void processData(List<PerfromSortVo> sessions, boolean result) {
				if (sessions != null) {
					stls=sessions;
					InitRadioGroup();
				}
			}
		});    
		 
	}
 
	
	/**
	 * For three sessions the group gets button 0, line, button 1, line, button 2: five children,
	 * with no divider after the last button.
	 */
	private void InitRadioGroup(){
		for(int i=0;i<stls.size();i++){
		RadioButton rd=new RadioButton(this);
		WindowManager.LayoutParams params=new WindowManager.LayoutParams();
		params.width=this.getWindow().getAttributes().width;
		params.height=55;
		rd.setLayoutParams(params);
		// Hides the standard left-hand circle and draws the system radio drawable to the right of
		// the text instead.
		rd.setButtonDrawable(android.R.color.transparent);
		rd.setCompoundDrawablesWithIntrinsicBounds(0,0, android.R.drawable.btn_radio, 0);
		rd.setText("   "+stls.get(i).getName());
		// the view id doubles as the index into stls
	    rd.setId(i);
		rd.setChecked(false);
		rd.setTextColor(getResources().getColor(R.color.gray));
		rdgsort.addView(rd);
		if(i!=stls.size()-1){
			WindowManager.LayoutParams paramsim=new WindowManager.LayoutParams();
			paramsim.width=this.getWindow().getAttributes().width;
			ImageView  im=new ImageView(this);
			im.setBackgroundResource(R.drawable.line);
			im.setLayoutParams(paramsim);
			rdgsort.addView(im);
		}
		}
	}


	@Override
	protected void setListener() {
		// Uses checkedId directly as a list index, which relies on InitRadioGroup numbering the
		// buttons 0 to size minus one. If the lookup finds no view, the earlier choice is kept.
		rdgsort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			private RadioButton rdi;
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				System.out.println(checkedId);
				rdi=(RadioButton) findViewById(checkedId);
		        if (rdi != null){
		        	System.out.println("id:"+stls.get(checkedId).getId());
		        	id=stls.get(checkedId).getId();
		        	name=stls.get(checkedId).getName();
		        }
			}
		});
	}
	
	 
	 
	
}
