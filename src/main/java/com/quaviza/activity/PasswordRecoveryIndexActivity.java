/*
 * First step of password recovery. The user picks a mode in a spinner (security question or
 * phone), enters an account name and, in phone mode, a phone number. On next, CheckInput checks
 * the fields and fills a PassWordRecoveryVo, which is passed to PasswordRecoverySubmitActivity
 * with startActivityForResult. When that screen returns result code 4000116, this screen finishes
 * too.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.vo.PassWordRecoveryVo;

public class PasswordRecoveryIndexActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	private Spinner spmode;
	private ArrayAdapter<String> typeadapter;
	/**
	 * Spinner entries. onItemSelected compares the selected text with the first entry to choose
	 * question mode.
	 */
	private static final String[] mtype = { "1.问题找回", "2.手机找回" };
	private EditText usernameEd;
	private EditText iphoneEd;
	private PassWordRecoveryVo pwr;
	/**
	 * True in phone mode. onItemSelected sets it and CheckInput copies it into pwr.
	 */
	private boolean isphone = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_password_next_btn:
			if(CheckInput())
			{
				Intent gosubmit=new Intent(PasswordRecoveryIndexActivity.this,PasswordRecoverySubmitActivity.class);
				gosubmit.putExtra("pwrvo", pwr);
				// The request code is 0; onActivityResult checks only the result code.
				startActivityForResult(gosubmit,0);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PasswordRecoverySubmitActivity sets this code after a successful change, so both screens
		// close.
		if(resultCode==4000116)
		{
			finish();
		}
	}
	//验证输入项
	private boolean CheckInput()
	{
		// Stops at the first empty field with a toast and focus. The phone number is required only
		// in phone mode, but it is copied into pwr in either mode, even when empty.
		boolean result=false;
		if("".equals(usernameEd.getText().toString()))
		{
			Toast.makeText(PasswordRecoveryIndexActivity.this, "请输入帐号名!", Toast.LENGTH_SHORT).show();
			usernameEd.requestFocus();
		}else
		{
			if(isphone && "".equals(iphoneEd.getText().toString()))
			{
				Toast.makeText(PasswordRecoveryIndexActivity.this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
				iphoneEd.requestFocus();
			}else
			{
				pwr.setIsphone(isphone);
				pwr.setUsername(usernameEd.getText().toString());
				pwr.setPhonenumber(iphoneEd.getText().toString());
				result=true;
			}
		}
		
		return result;
	}
	@Override
	protected void findViewById() {
		TextView tvtitle = (TextView) findViewById(R.id.topAccountTitle);
		tvtitle.setText("密码找回");
		spmode = (Spinner) findViewById(R.id.more_password_recovery_mode);
		usernameEd = (EditText) findViewById(R.id.more_password_usernameedittext);
		iphoneEd = (EditText) findViewById(R.id.more_password_iphonenumber_edittext);
		ImageButton btnnext=  (ImageButton) findViewById(R.id.more_password_next_btn);
		btnnext.setOnClickListener(this);
		typeadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mtype);
		// 设置下拉列表每个条目的样式
		typeadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter添加到Widgat Spinner
		spmode.setAdapter(typeadapter);
		spmode.setPrompt("选择找回方式");
		// Created once; each successful CheckInput overwrites its fields.
		pwr=new PassWordRecoveryVo();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_password_activity);

	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		// Spinner selection sets isphone and shows or hides the phone row.
		spmode.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		ImageView ivphone=(ImageView) findViewById(R.id.more_password_iv_phone);
		LinearLayout llyphone = (LinearLayout) findViewById(R.id.lly_password_phonenumber);
		// The question-mode entry hides the phone icon and row; any other entry shows them.
		if (spmode.getSelectedItem().toString() == "1.问题找回") {
			isphone=false;
			ivphone.setVisibility(View.GONE);
			llyphone.setVisibility(View.GONE);
		} else {
			isphone=true;
			ivphone.setVisibility(View.VISIBLE);
			llyphone.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
