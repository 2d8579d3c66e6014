/*
 * Lets the user edit their name, phone, telephone and email, then sends all four to the server in
 * one request. findViewById binds the fields and adds two watchers: one strips special characters
 * from the name as it is typed, the other re-checks the email on each change and stores the
 * outcome in isemial. processLogic fills the fields from the intent's UserDetails, so the views
 * must already be bound. A successful save returns Modify_User_ok and closes the activity.
 */
package com.ralnevan.account;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.ResultParser;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserDetails;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 修改用户信息的界面操作类
 */
public class ModifyUserActivity extends BaseAccountActivity {

	private TextView username;

	private EditText ed_name;

	private EditText ed_tel;

	private EditText ed_phone;

	private EditText ed_email;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnimagemodifyUserOK:
			if (CheckInput()) {
				// Built only after CheckInput passes; the telephone value is sent as typed, with
				// no check of its own.
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = R.string.PutModifyUser;

				reqVo.context = context;

				HashMap<String, String> requestDataMap = new HashMap<String, String>();
				requestDataMap.put("userid", ECApplication.GetUserId());
				requestDataMap.put("username", ed_name.getText().toString());
				requestDataMap.put("usermail", ed_email.getText().toString());
				requestDataMap.put("userphone", ed_phone.getText().toString());
				requestDataMap.put("usertel", ed_tel.getText().toString());

				reqVo.requestDataMap = requestDataMap;

				reqVo.jsonParser = new ResultParser();
				super.getDataFromServer(reqVo, new DataCallback<Boolean>() {

					@Override
					public void processData(Boolean success,
							boolean result) {
						// Only a true result acts; any other reply leaves the form open and
						// unchanged.
						if (success) {
							System.out.println("ok");
							setResult(Modify_User_ok);
							finish();
						}
					}
				});
			}
			break;
		}
	}
	
	protected void findViewById() {
		((TextView) findViewById(R.id.topAccountTitle)).setText("修改个人信息");
		
		
		username = (TextView) findViewById(R.id.text_modify_user_name);
		ed_name = (EditText) findViewById(R.id.edit_modify_name);
		ed_tel = (EditText) findViewById(R.id.edit_modify_tel);
		ed_phone = (EditText) findViewById(R.id.edit_modify_phone);
		ed_email = (EditText) findViewById(R.id.edit_modify_email);
		// 给姓名输入控制设置监听事件
		ed_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field rather than the changed slice, so pasted text is filtered
				// too: "a.b/c" becomes "abc".
				String s1 = ed_name.getText().toString();
				String s2 = ModifyUserActivity.stringFilter(s1);
				// setText fires this watcher again, but on that pass the text is already clean, so
				// this comparison stops the loop.
				if (!s1.equals(s2)) {
					ed_name.setText(s2);
					ed_name.setSelection(ed_name.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 给邮箱输入框设置监听事件
		ed_email.addTextChangedListener(new TextWatcher() {
			Pattern pattern;
			Object matcher;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				pattern = Pattern.compile(".+@.+\\.[a-z]+");
				matcher = pattern.matcher(ed_email.getText().toString());
				if (((Matcher) matcher).matches()) {
					Log.i("Test", "--------ok Email--------");
					isemial = true;
				} else {
					Log.i("Test", "--------err Email------");
					isemial = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/***
	 * 设置文本输入框不允许输入特殊字符
	 * 
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[/\\.';:*?<>|\"\n\t]"; // 要去除的特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@SuppressLint("ShowToast")
	private boolean CheckInput() {
		// Checks name, then phone, then email, stopping at the first problem with one toast and
		// focus on that field; the result stays false unless a branch sets it true.
		boolean bfalse = false;
		if ("".equals(ed_name.getText().toString())) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			ed_name.requestFocus();
		} else if ("".equals(ed_phone.getText().toString())) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			ed_phone.requestFocus();
		} else if (!"".equals(ed_email.getText().toString())) {
			// A non-empty email passes only if the watcher last judged it valid; an empty email is
			// accepted.
			if (!isemial) {
				Toast.makeText(this, "请输入正确的电子邮件格式", Toast.LENGTH_SHORT).show();
				ed_email.requestFocus();
			}else {
				bfalse = true;
			}
		}else {
			bfalse = true;
		}
		return bfalse;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_account_modifyuser_activity);
	}

	@Override
	protected void processLogic() {
		userdetails = (UserDetails) getIntent().getSerializableExtra(
				"userdetails");
		InitUi();
	}

	private UserDetails userdetails;

	private boolean isemial;

	private void InitUi() {
		// Name and phone are skipped when null or the literal text "null"; mail is skipped only
		// when null.
		username.setText(userdetails.getUserid());
		if (userdetails.getUsername() != null
				&& !"null".equals(userdetails.getUsername())) {
			ed_name.setText(userdetails.getUsername());
		}
		if (userdetails.getPhone() != null
				&& !"null".equals(userdetails.getPhone())) {
			ed_phone.setText(userdetails.getPhone());
		}
		if (userdetails.getMail() != null) {
			// setText fires the email watcher, so isemial already reflects the stored address
			// before any edit.
			ed_email.setText(userdetails.getMail());
		}
	}

	@Override
	protected void setListener() {
		((ImageButton) findViewById(R.id.BtnimagemodifyUserOK))
				.setOnClickListener(this);
	}
}
