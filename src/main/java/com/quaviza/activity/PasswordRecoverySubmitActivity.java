/*
 * Second step of password recovery, using the PassWordRecoveryVo passed under "pwrvo". In phone
 * mode the screen shows an SMS code field; in question mode it shows the security question and
 * answer fields. processLogic sends pwr as JSON, shows the server's message and, in question mode,
 * the returned question. On confirm, CheckInput builds a PassWordModifyVo with the username, mode,
 * answer or SMS code, and an MD5 hash of the new password. SubmitMidifyPassword posts it; any
 * reply other than "err" sets result 4000116 and finishes.
 */
package com.quaviza.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quaviza.R;
import com.quaviza.parser.PassWordRecoveryParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.Md5Util;
import com.quaviza.vo.PassWordModifyVo;
import com.quaviza.vo.PassWordRecoveryVo;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

public class PasswordRecoverySubmitActivity extends BaseActivity {
	private LinearLayout llyquestion;

	private ImageView ivquestion;
	private LinearLayout llyanswer;
	private ImageView ivanswer;
	private LinearLayout llymsg;
	private ImageView ivmsg;
	private EditText answered;
	private EditText smsstred;
	private EditText newspwed;
	private PassWordRecoveryVo pwr;
	/**
	 * Rebuilt on every CheckInput, so nothing carries over from an earlier failed attempt.
	 */
	private PassWordModifyVo pm;
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_password_recovery_modify:
			if(CheckInput())
			{
				SubmitMidifyPassword();
			}
			break;
		}
	}

	//验证输入项
	private boolean CheckInput()
	{
		boolean result=false;
		pm=new PassWordModifyVo();
		pm.setUsername(pwr.getUsername());
		pm.setIsphone(pwr.isIsphone());
		// The mode decides whether the answer or the SMS code is required; only that value goes
		// into pm.
		if(!pwr.isIsphone())
		{
			if("".equals(answered.getText().toString()))
			{
				Toast.makeText(PasswordRecoverySubmitActivity.this, "请输入密保答案!", Toast.LENGTH_SHORT).show();
				answered.requestFocus();
				return result;
			}else{
				pm.setStranswer(answered.getText().toString());
			}
		}else
		{
			if("".equals(smsstred.getText().toString()))
			{
				Toast.makeText(PasswordRecoverySubmitActivity.this, "请输入短信验证码!", Toast.LENGTH_SHORT).show();
				smsstred.requestFocus();
				return result;
			}else{
				pm.setStrsmscode(smsstred.getText().toString());
			}
		}
		// Checked only after the mode-specific field passes; an empty password returns false.
		if("".equals(newspwed.getText().toString()))
		{
			Toast.makeText(PasswordRecoverySubmitActivity.this, "请输入新的密码!", Toast.LENGTH_SHORT).show();
			newspwed.requestFocus();
		}else{
			// Only the MD5 hash from Md5Util goes into pm, never the plain text.
			pm.setStrnewpassword(Md5Util.MD5Encrypt(newspwed.getText().toString()));
			result=true;
		}
		
		return result;
	}
	@Override
	protected void findViewById() {
		// pwr must be in the intent; the visibility switch below and both requests read it.
		pwr=(PassWordRecoveryVo) getIntent().getSerializableExtra("pwrvo");
		TextView tvtitle = (TextView) findViewById(R.id.topAccountTitle);
		tvtitle.setText("密码找回");
		llyquestion=(LinearLayout) findViewById(R.id.lly_more_password_next_question);
		ivquestion=(ImageView) findViewById(R.id.iv_more_password_next_question);
		llyanswer=(LinearLayout) findViewById(R.id.lly_more_password_next_answer);
		ivanswer=(ImageView) findViewById(R.id.iv_more_password_next_answer);
		answered=(EditText) findViewById(R.id.more_password_answeredittext);
		newspwed=(EditText) findViewById(R.id.more_password_next_newpw_ed);
		smsstred=(EditText) findViewById(R.id.more_password_iphonemsg_edittext);
		llymsg=(LinearLayout) findViewById(R.id.lly_more_password_next_phonemsg);
		ivmsg=(ImageView) findViewById(R.id.iv_more_password_next_phonemsg);
		ImageButton btnok=(ImageButton) findViewById(R.id.btn_password_recovery_modify);
		btnok.setOnClickListener(this);
		// Phone mode shows only the SMS row; question mode shows the question and answer rows.
		if(pwr.isIsphone())
		{
			llymsg.setVisibility(View.VISIBLE);
			ivmsg.setVisibility(View.VISIBLE);
			llyquestion.setVisibility(View.GONE);
			ivquestion.setVisibility(View.GONE);
			llyanswer.setVisibility(View.GONE);
			ivanswer.setVisibility(View.GONE);
		}else
		{
			llymsg.setVisibility(View.GONE);
			ivmsg.setVisibility(View.GONE);
			llyquestion.setVisibility(View.VISIBLE);
			ivquestion.setVisibility(View.VISIBLE);
			llyanswer.setVisibility(View.VISIBLE);
			ivanswer.setVisibility(View.VISIBLE);
		}
		
	}
	private void SubmitMidifyPassword()
	{
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.PassWordRecoveryModify;
		reqVo.context = this.context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// The whole pm is sent as one JSON string under "passwordmodify".
		requestDataMap.put("passwordmodify", JSON.toJSONString(pm));
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String data, boolean result) {
				System.out.println(data);
				// Any reply other than the exact string "err" counts as success, and its text is
				// shown.
				if(!"err".equals(data))
				{
					Toast.makeText(PasswordRecoverySubmitActivity.this, data, Toast.LENGTH_SHORT).show();
					// PasswordRecoveryIndexActivity checks for this code and finishes too.
					setResult(4000116);
					finish();
				}else
				{
					Toast.makeText(PasswordRecoverySubmitActivity.this, "修改密码失败!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_password_next_activity);

	}
	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.PasswordRecovery;
		reqVo.context = this.context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Sends the first step's data as one JSON string under "pwrvo".
		requestDataMap.put("pwrvo", JSON.toJSONString(pwr));
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PassWordRecoveryParser();
		super.getDataFromServer(reqVo, new DataCallback<PassWordRecoveryVo>() {
			@Override
			public void processData(PassWordRecoveryVo data, boolean result) {
				System.out.println(data);
				if(data!=null)
				{
					Toast.makeText(PasswordRecoverySubmitActivity.this, data.getStrmsg(), Toast.LENGTH_SHORT).show();
					// Only in question mode is the returned question written into the question
					// text view.
					if(!data.isIsphone())
					{
						TextView tversult=(TextView) findViewById(R.id.more_password_question_text);
						tversult.setText(data.getStrquesion());
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {

	}

}
