package com.ralnevan.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.UserInfoParser;
import com.quaviza.util.Md5Util;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserDetails;
import com.quaviza.vo.UserInfo;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;

/**
 * Password change screen. The confirm button runs CheckInput, then sends the user id from
 * ECApplication and the MD5 hashes of the old and new passwords through getDataFromServer. The
 * server message decides the outcome: "mismatch" puts focus back on the old password field, "ok"
 * shows a confirmation and closes the screen, and any other message leaves the screen as it is.
 */
public class ModifyPasswordActivity extends BaseAccountActivity {
	private EditText old_password;

	private EditText new_password;
	private EditText new_repassword;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.BtnimagepasswordOK:
			if (CheckInput()) {
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = R.string.PutModifyUserPassword;
				reqVo.context = context;
				HashMap<String, String> requestDataMap = new HashMap<String, String>();
				requestDataMap.put("userid", ECApplication.GetUserId());
				requestDataMap.put("oldpassword", Md5Util.MD5Encrypt(old_password.getText().toString()));// 已经加密了
				// After CheckInput the two new fields are equal, so the repeat field holds the new
				// password.
				requestDataMap.put("newpassword", Md5Util.MD5Encrypt(new_repassword.getText().toString()));// 已经加密了
				reqVo.requestDataMap = requestDataMap;

				reqVo.jsonParser = new UserInfoParser();
				super.getDataFromServer(reqVo,
						new BaseAccountActivity.DataCallback<UserInfo>() {
							@Override
							public void processData(UserInfo info,
									boolean result) {
								// Any other message, such as an error text, gets no feedback.
								if ("mismatch".equals(info.getMessage())) {
									old_password.requestFocus();
									Toast.makeText(ModifyPasswordActivity.this,
											"原密码不正确", Toast.LENGTH_SHORT).show();
								} else if ("ok".equals(info
										.getMessage())) {
									Toast.makeText(ModifyPasswordActivity.this,
											"密码修改成功!", Toast.LENGTH_SHORT).show();
									finish();
								}
							}
						});
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 数据验证
	 * 
	 * @return
	 */
	private boolean CheckInput() {
		boolean flag = false;
		// Checks run in order and stop at the first failure, putting focus on that field. Inputs
		// are not trimmed, so spaces count as content.
		if ("".equals(old_password.getText().toString())) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			old_password.requestFocus();
		} else if ("".equals(new_password.getText().toString())) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			new_password.requestFocus();
		} else if ("".equals(new_repassword.getText().toString())) {
			Toast.makeText(this, "请输入重复密码", Toast.LENGTH_SHORT).show();
			new_repassword.requestFocus();
		} else if (!new_password.getText().toString()
				.equals(new_repassword.getText().toString())) {
			Toast.makeText(this, "两次输入密码不正确", Toast.LENGTH_SHORT).show();
			new_repassword.requestFocus();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void findViewById() {
		TextView top_topAccountTitle = (TextView) findViewById(R.id.topAccountTitle);
		top_topAccountTitle.setText("修改用户密码");
		// 修改密码
		old_password = (EditText) findViewById(R.id.edit_old_password);// 原密码
		new_password = (EditText) findViewById(R.id.edit_new_password);// 新密码
		new_repassword = (EditText) findViewById(R.id.edit_new_repassword);// 重复密码
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_account_modifypassword_activity);
	}

	@Override
	protected void processLogic() {
		// 接受实体类
		UserDetails userdetails = (UserDetails) getIntent().getSerializableExtra("userdetails");

		TextView username = (TextView) findViewById(R.id.text_passowrd_name);
		username.setText(userdetails.getUserid());// 设置用户名
	}

	@Override
	protected void setListener() {
		ImageButton imagepassowrdOK = (ImageButton) findViewById(R.id.BtnimagepasswordOK);
		imagepassowrdOK.setOnClickListener(this);
	}

}
