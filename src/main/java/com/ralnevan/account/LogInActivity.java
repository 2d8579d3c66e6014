/*
 * Login screen. The submit button checks that both trimmed fields are non-empty, hashes the
 * password with Md5Util and posts it through the inherited getDataFromServer with a
 * UserInfoParser. The callback stores the returned UserInfo and, when the message is the
 * login-success text, replaces any saved user row in the FinalDb database. It then posts to
 * mHandlerLogin, which shows the message and, on success, sets the ECApplication login state and
 * the "data" preferences. When opened with the notlogin extra, the screen ends with LOGIN_SUCCESS
 * so the calling BaseAccountActivity submits its pending requests again; otherwise it opens
 * AccountActivity.
 */
package com.ralnevan.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quaviza.activity.PasswordRecoveryIndexActivity;
import com.quaviza.activity.ScenicIndexMainActivity;
import com.quaviza.activity.performxlistActivity;
import com.quaviza.parser.UserInfoParser;
import com.quaviza.util.CommonUtil;
import com.quaviza.util.Md5Util;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserInfo;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class LogInActivity extends BaseActivity implements DialogInterface.OnClickListener {
	private EditText etUserName;
	private EditText etPassWord;
	private ImageButton submit;
	private TextView perform;
	private ImageView imvregister;
	private UserInfo userInfo;
	private Handler mHandlerLogin;
	/**
	 * Set in processLogic when the intent carries the notlogin extra, which BaseTask adds when the
	 * server rejects a request.
	 */
	private boolean isnotLogin;

	public void onClick(View v) {
		String userName, userPwd;
		switch (v.getId()) {

		case R.id.imvregister:
			Intent detail = new Intent();
			detail.setClass(this, RegisterActivity.class);
			// Started for a result so that onActivityResult can treat a completed registration as
			// a login.
			this.startActivityForResult(detail, Next_to_next);
			break;

		case R.id.txtforgetPassWord:
			Intent intenforget = new Intent(this,
					PasswordRecoveryIndexActivity.class);
			startActivity(intenforget);
			break;

		case R.id.btnRegistSubmit:
			userName = etUserName.getText().toString().trim();
			userPwd = etPassWord.getText().toString().trim();
			// A field that holds only spaces is empty after trim and is rejected here.
			if (userName == null || "".equals(userName)) {
				CommonUtil.showInfoDialog(this, "用户名不能为空");
			} else if (userPwd == null || "".equals(userPwd)) {
				CommonUtil.showInfoDialog(this, "密码不能为空");
			} else {
				showProgressDialog();
				RequestVo vo = new RequestVo();
				vo.requestUrl = R.string.login;
				vo.jsonParser = new UserInfoParser();
				vo.context = this;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("username", userName);
				// The password is sent as its Md5Util hash rather than as typed.
				map.put("password", Md5Util.MD5Encrypt(userPwd));
				vo.requestDataMap = map;
				super.getDataFromServer(vo, new DataCallback<UserInfo>() {

					@Override
					public void processData(UserInfo loginInfo,
							boolean result) {
						if (loginInfo != null) {
							userInfo = loginInfo;
							// userInfo is assigned before posting because the handler reads it to
							// show the message and store the session.
							mHandlerLogin.sendMessage(new Message());
							/* 登录成功则将用户信息存入数据库 */
							if ("登录成功".equals(userInfo.getMessage())) {
								FinalDb db = FinalDb.create(LogInActivity.this);
								List<UserInfo> ul = db.findAll(UserInfo.class);
								if (ul != null) {
									if (ul.size() > 0) {
										db.deleteByWhere(UserInfo.class,
												"id>0");
										db.save(userInfo);

									} else {
										db.save(userInfo);
									}

								} else {
									db.save(userInfo);
								}

							}

						}
					}
				});
			}
			break;

		case R.id.txt_perform:
			LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform);
			lly_perform.setBackgroundColor(getResources()
					.getColor(R.color.orange));

			Intent intentperform = new Intent();
			intentperform.setClass(this, performxlistActivity.class);
			startActivity(intentperform);
			finish();
			break;

		case R.id.txt_scenic:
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
			Intent intentmovie = new Intent(this, MovieIndexActivity.class);
			startActivity(intentmovie);
			finish();
			break;
		case R.id.txt_train:
			Intent intentgroupbuy = new Intent(this, GroupbuyxlistActivity.class);
			startActivity(intentgroupbuy);
			finish();
			break;
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	private void InitLogin() {
		mHandlerLogin = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Shows the server's message for both success and failure.
				Toast.makeText(LogInActivity.this, userInfo.getMessage(),
						Toast.LENGTH_LONG).show();
				SharedPreferences.Editor sharedata = getSharedPreferences(
						"data", MODE_PRIVATE).edit();
				if ("登录成功".equals(userInfo.getMessage())) {

					// The session is kept in two places: in ECApplication for this run, and in the
					// private "data" preferences under "id" and "session".
					ECApplication.setIslogin(true);
					ECApplication.SetUserId(userInfo.userid);
					ECApplication.setUsersession(userInfo.usersession);

					sharedata.putString("id", userInfo.getUserid());
					sharedata.putString("session",
							userInfo.getUsersession());
					sharedata.commit();

					// Returning LOGIN_SUCCESS lets BaseAccountActivity.onActivityResult submit
					// again the requests that were waiting for login.
					if (isnotLogin) {
						setResult(BaseAccountActivity.LOGIN_SUCCESS);
						finish();
					} else {
						Intent detail = new Intent(LogInActivity.this,
								AccountActivity.class);
						Bundle extras = new Bundle();
						extras.putSerializable("userInfo", userInfo);
						detail.putExtras(extras);
						startActivity(detail);
					}
				}

			}

		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A registration that returns Next_to_next counts as logged in; the request code is not
		// checked.
		if (resultCode == Next_to_next) {
			setResult(BaseAccountActivity.LOGIN_SUCCESS);
			finish();
		}
	}

	@Override
	protected void findViewById() {
		imvregister = (ImageView) findViewById(R.id.imvregister);
		etUserName = (EditText) findViewById(R.id.etxtUserName);
		etPassWord = (EditText) findViewById(R.id.etxtPassWord);
		submit = (ImageButton) findViewById(R.id.btnRegistSubmit);
		perform = (TextView) findViewById(R.id.txt_perform);
		TextView scenic = (TextView) findViewById(R.id.txt_scenic);
		scenic.setOnClickListener(this);
		TextView air = (TextView) findViewById(R.id.txt_air);
		air.setOnClickListener(this);
		TextView movie = (TextView) findViewById(R.id.txt_movie);
		movie.setOnClickListener(this);
		TextView train = (TextView) findViewById(R.id.txt_train);
		train.setOnClickListener(this);
		TextView txtforgetPassWord = (TextView) findViewById(R.id.txtforgetPassWord);
		txtforgetPassWord.setOnClickListener(this);
		// Creates mHandlerLogin here, before any submit click can post to it.
		InitLogin();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.login);

	}

	@Override
	protected void processLogic() {
		// Only the presence of the extra matters; its value is not read.
		String notlogin = getIntent().getStringExtra("notlogin");
		if (notlogin != null) {
			isnotLogin = true;
		}

	}

	@Override
	protected void setListener() {
		imvregister.setOnClickListener(this);
		submit.setOnClickListener(this);
		perform.setOnClickListener(this);
	}

}
