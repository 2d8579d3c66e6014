/*
 * Checks a ticket code against the server. The code is typed into the edit field or filled in from
 * a QR scan: the scan button starts CaptureActivity with request code 0, and onActivityResult
 * copies the scan's RESULT extra into the field. The verify button posts that text with a fixed
 * performcode and shows the server's reply string below. A spinner path turns ListVT into
 * code-and-name items and records the selected code in codeVT.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.CItem;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.VerificationTicketListVo;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  验票
 */
public class VerificationTicketActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	private Spinner spverification;
	private List<VerificationTicketListVo> ListVT;
	private ImageButton btnqrcode;
	private ImageButton  btn_image_verification;
	private String codeVT;
	private EditText edit_verfivation;
	private TextView Request_verification;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnimageqrcode:
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			// Request code 0 is the value onActivityResult matches to recognise the scan result.
			startActivityForResult(intent, 0);
			break;

		case R.id.btn_image_verification:
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.PutVerificationTicket;
			reqVo.context = context;
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			// Only codestr comes from the user; performcode is always sent as 111.
			requestDataMap.put("performcode", "111");
			requestDataMap.put("codestr", edit_verfivation.getText().toString());
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new ResultOrderParser();
			super.getDataFromServer(reqVo, new DataCallback<String>() {
				@Override
				public void processData(String reply, boolean result) {
					// A null reply leaves the previous result text in place.
					if (reply != null) {
						Request_verification.setText(reply);
					}
				}
			});
			
			break;
	   }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// A cancelled or failed scan leaves the field unchanged.
			if (resultCode == RESULT_OK) {
				String num=data.getStringExtra("RESULT");
				edit_verfivation.setText(num);
			}
		}
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.top_title)).setText("验票");
		edit_verfivation=((EditText) findViewById(R.id.edit_verfication_qrcode));
		btnqrcode=((ImageButton) findViewById(R.id.btnimageqrcode));
		btn_image_verification=((ImageButton) findViewById(R.id.btn_image_verification));
		Request_verification=((TextView) findViewById(R.id.text_Request_verification));
		showTopPro=true;
		ImageView  img_back =(ImageView)findViewById(R.id.top_img_left);
		// The back image gets the shared touch highlight and closes the screen when clicked.
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.verificationticket);
	}

	@Override
	protected void processLogic() {
		
	}
	/**
	 * ListVT and spverification must both be set before this runs. Each CItem pairs an entry's
	 * code with its performance name, in list order.
	 */
	private void InitSpVerification(){
		ArrayList<CItem> lst = new ArrayList<CItem>();
		for(int index = 0; index < ListVT.size(); index++) {
			CItem ct=new CItem(ListVT.get(index).getCode(),ListVT.get(index).getPerformName());
			lst.add(ct);
		}
		
		ArrayAdapter<CItem> adapter = new ArrayAdapter<CItem>(this,
				R.layout.spinnerlayout, lst);
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spverification.setAdapter(adapter);
		spverification.setPrompt("请选择演出名称");
		
	}


	@Override
	protected void setListener() {
		// Both buttons route to onClick, which tells them apart by view id.
		btnqrcode.setOnClickListener(this);
		btn_image_verification.setOnClickListener(this);
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			// Reads the code from the selected item rather than from position; both refer to the
			// same entry.
			codeVT=((CItem)spverification.getSelectedItem()).GetID();
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
