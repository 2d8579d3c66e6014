/*
 * Runs the user registration screen. The submit button calls CheckInput, and only if the form
 * passes does RegistUser post the username, the MD5-hashed password and the email through the base
 * activity's server request helper. A successful reply marks the user as logged in through
 * ECApplication's static state, replaces the stored UserInfo row, saves the id and session to
 * shared preferences and closes the screen. Text watchers work while the user types: the username
 * watcher strips filtered characters, and the email watcher updates the isemial flag that
 * CheckInput reads.
 */
package com.ralnevan.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.activity.AirTicketMainActivity;
import com.quaviza.activity.BaseActivity;
import com.quaviza.activity.GroupbuyxlistActivity;
import com.quaviza.activity.MovieIndexActivity;
import com.quaviza.activity.ScenicIndexMainActivity;
import com.quaviza.activity.performlistActivity;
import com.quaviza.parser.UserInfoParser;
import com.quaviza.util.Md5Util;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserInfo;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.tsz.afinal.FinalDb;

/**
 * @ClassName: RegisterActivity
 * @Description:用户注册界面
 * 
 */

public class RegisterActivity extends BaseActivity {
	// 返回
	private ImageView imagevOclick;
	// 注册提交按钮
	private ImageButton registSubmit;
	// 用户名
	private EditText username;
	// 密码
	private EditText password;
	// 重复密码
	private EditText repassword;
	// 电子邮件
	private EditText email;
	//演出
	private TextView perform;
	// 正则表达式合法 true 合法
	private boolean isemial;
	
   /**
    * Each navigation case starts its target and then finishes this activity, so going back does
    * not return to the form. The submit case stays on this screen and sends a request only when
    * validation passes.
    */
   @Override
   public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imvregister:
				Intent intent = new Intent();
				intent.setClass(this, LogInActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.btnRegistSubmit:
				if (CheckInput())
					RegistUser();
				break;
			case R.id.txt_perform:
				LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform);
				lly_perform.setBackgroundColor(getResources().getColor(R.color.yellow));
				Intent intentperform = new Intent();
				intentperform.setClass(this, performlistActivity.class);
				startActivity(intentperform);
				finish();
				break;
			case R.id.txt_scenic:	
				LinearLayout lly_scenic = (LinearLayout) findViewById(R.id.lly_scenic);
				lly_scenic.setBackgroundColor(getResources().getColor(R.color.yellow));
				Intent intentscenic = new Intent();
				intentscenic.setClass(this, ScenicIndexMainActivity.class);
				startActivity(intentscenic);
				finish();
				break;
			case R.id.txt_air:	
				Intent intent2 = new Intent(this, AirTicketMainActivity.class);
				startActivity(intent2);
				finish();
				break;
			case R.id.txt_movie:	
				Intent intenmovie = new Intent(this, MovieIndexActivity.class);
				startActivity(intenmovie);
				finish();
				break;
			case R.id.txt_train:	
				Intent intentgroupbuy = new Intent(this, GroupbuyxlistActivity.class);
				startActivity(intentgroupbuy);
				finish();
				break;
		}
	}

	// 注册用户
	private void RegistUser() {
		// The request is built from the current field text, and the password is hashed with
		// Md5Util before it goes into the map.
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.UserRegister;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("username", username.getText().toString());
		requestDataMap.put("userpassword", Md5Util.MD5Encrypt(password
				.getText().toString()));
		//如果未输入邮箱地址，用户上传邮箱地址为“”
		if("".equals(username.getText().toString())){
			requestDataMap.put("useremail", "");
		}
		else{
			requestDataMap.put("useremail", email.getText().toString());
		}
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new UserInfoParser();
		// 发送数据请求，并处理返回数据
		super.getDataFromServer(reqVo, new DataCallback<UserInfo>() {

			// Replies are told apart only by their message text. "exists" keeps the user on the
			// form with focus on the username, "ok" completes the login, and any other message
			// leaves the screen unchanged with no feedback.
			@Override
			public void processData(UserInfo userInfo, boolean result) {
				if ("exists".equals(userInfo.getMessage())) {
					username.requestFocus();
					Toast.makeText(RegisterActivity.this, "用户名已存在",
							Toast.LENGTH_SHORT).show();
				} else if ("ok".equals(userInfo.getMessage())) {
					SharedPreferences sharedata = getSharedPreferences("data",
							MODE_PRIVATE);
					SharedPreferences.Editor sharedataed = sharedata.edit();
					setResult(Next_to_next);
					ECApplication.setIslogin(true);
					ECApplication.SetUserId(userInfo.userid);
					ECApplication.setUsersession(userInfo.usersession);
					
					// Rows matching id>0 are deleted before the save, so with positive ids the new
					// user is the only stored row. ECApplication restores the id and session at
					// startup only when exactly one row exists.
					FinalDb db = FinalDb.create(RegisterActivity.this);
					List<UserInfo> ul = db.findAll(UserInfo.class);
					if (ul != null) {
						if (ul.size() > 0) {
							db.deleteByWhere(UserInfo.class, "id>0");
							db.save(userInfo);
						} else {
							db.save(userInfo);
						}

					} else {
						db.save(userInfo);
					}
					// The same id and session also go to the private "data" preferences, and
					// commit writes them before finish closes the screen.
					sharedataed.putString("id",	userInfo.getUserid());
					sharedataed.putString("session",userInfo.getUsersession());
					sharedataed.commit();
					Toast.makeText(RegisterActivity.this, "注册成功!",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});

	}

	// 用户信息验证
	private boolean CheckInput() {
		// Checks run in a fixed order and stop at the first failure, which shows a toast and moves
		// focus to that field. An empty email passes; otherwise isemial must be true. For example,
		// password "abc" with repeat "abd" fails the mismatch check and focuses the repeat field.
		boolean result = false;
		if ("".equals(username.getText().toString())) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
			username.requestFocus();
		} else if ("".equals(password.getText().toString())) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			password.requestFocus();
		} else if ("".equals(repassword.getText().toString())) {
			Toast.makeText(this, "请输入重复密码", Toast.LENGTH_SHORT).show();
			repassword.requestFocus();
		} else if (!password.getText().toString().equals(repassword.getText().toString())) {
			Toast.makeText(this, "两次输入密码不正确", Toast.LENGTH_SHORT).show();
			repassword.requestFocus();
		} else if ("".equals(email.getText().toString())|| isemial) {
			result = true;
			
		} else {
			Toast.makeText(this, "请输入正确的电子邮件格式", Toast.LENGTH_SHORT).show();
			email.requestFocus();
		}

		return result;

	}

	// 页面初始化
	@Override
	protected void findViewById() {
		// Binds views from the layout set in loadViewLayout and wires the four section labels.
		// This must run before setListener, because setListener uses the fields assigned here.
		imagevOclick = (ImageView) findViewById(R.id.imvregister);
		// 演出
		perform = (TextView) findViewById(R.id.txt_perform);
		registSubmit = (ImageButton) findViewById(R.id.btnRegistSubmit);
		username = (EditText) findViewById(R.id.etxtUserName);
		password = (EditText) findViewById(R.id.etxtPassWord);
		TextView scenic = (TextView) findViewById(R.id.txt_scenic);
		scenic.setOnClickListener(this);
		TextView air = (TextView) findViewById(R.id.txt_air);
		air.setOnClickListener(this);
		TextView movie = (TextView) findViewById(R.id.txt_movie);
		movie.setOnClickListener(this);
		TextView train = (TextView) findViewById(R.id.txt_train);
		train.setOnClickListener(this);
		repassword = (EditText) findViewById(R.id.etxtRePassWord);
		email = (EditText) findViewById(R.id.etxtEmail);

		// 监听用户用户名
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rereads the whole field and strips filtered characters, so typing "a.b" leaves
				// "ab". The setText call fires this watcher again, but that second pass finds
				// nothing to strip, so it stops there. The cursor is then moved to the end of the
				// text.
				String editable = username.getText().toString();
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					username.setText(str);
				}
				username.setSelection(username.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		/**
		 * 正则表达式匹配email地址
		 */
		email.addTextChangedListener(new TextWatcher() {
					private Pattern pattern;
					private Matcher matcher;

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						pattern = Pattern.compile(".+@.+\\.[a-z]+");
						matcher = pattern.matcher(email.getText().toString());
						if (matcher.matches()) {
							Log.i("Test", "--------ok Email--------");
							isemial = true;
						} else {
							Log.i("Test", "--------err Email------");
							isemial =false;
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}

				});

	}

	// 进行过滤
	public static String stringFilter(String str) throws PatternSyntaxException {
		// Removes every slash, dot, apostrophe, semicolon, colon, asterisk, question mark, angle
		// bracket, pipe, double quote, newline and tab; empty input comes back empty.
		String regEx = "[/\\.';:*?<>|\"\n\t]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@Override
	protected void setListener() {
		// Wires the back image, the performance label and the submit button; the other labels are
		// wired in findViewById.
		imagevOclick.setOnClickListener(this);
		perform.setOnClickListener(this);
		registSubmit.setOnClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.register);
	}

	@Override
	protected void processLogic() {

	}

}
