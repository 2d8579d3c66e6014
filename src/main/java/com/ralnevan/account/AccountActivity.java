/*
 * Shows the user's account page: it asks the server for the user's details, fills the name, phone,
 * mail, points and cash labels from the reply, and sends taps on its rows to order lists, address
 * management, profile and password editing, and cash details. View fields are bound in
 * findViewById, given click handling in setListener, then filled by InitAccount when the reply
 * comes back. The loaded details are kept in userdetails and handed to several of the opened
 * screens. Returning from a screen with a login or edit-success code runs the load again.
 */
package com.ralnevan.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.activity.CashDetailsActivity;
import com.quaviza.activity.performxlistActivity;
import com.quaviza.parser.UserDetailsParser;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserDetails;
import com.quaviza.vo.UserInfo;
import com.ralnevan.application.ECApplication;
import com.ralnevan.order.OrderAicticketListActivity;
import com.ralnevan.order.OrderGroupBuyListActivity;
import com.ralnevan.order.OrderMovieListActivity;
import com.ralnevan.order.OrderPerfromListActivity;
import com.ralnevan.order.OrderScenicListActivity;

import java.util.HashMap;

/**
 * Acts as the click listener for its own rows, so every registered row tap arrives in onClick
 * below.
 */
public class AccountActivity extends BaseAccountActivity {
	// 用户信息
	private UserDetails userdetails;
	/**
	 * Set from the starting Intent's "userInfo" extra on each load; null when the caller passed
	 * none.
	 */
	private UserInfo userInfo;
	private LinearLayout address_mangement;
		private LinearLayout my_perform_order;
		private LinearLayout my_scenic_order;
	private LinearLayout modify_user;
	private LinearLayout modify_password;
	private Handler mHandlerLogin;
	private TextView title;
	private TextView mail;
	private TextView phone;

	@Override
	public void onClick(View v) {
		// Each case opens another screen; the cash, profile and password screens receive the last
		// loaded userdetails under the key "userdetails", which is still null if the server reply
		// has not arrived yet.
		switch (v.getId()) {
		// 提现明细
		case R.id.my_account_cashurl: {
			Intent cashintent = new Intent();
			cashintent.setClass(AccountActivity.this, CashDetailsActivity.class);
			Bundle extrascash = new Bundle();
			extrascash.putSerializable("userdetails", userdetails);
			cashintent.putExtras(extrascash);
			startActivity(cashintent);
			break;
		}
		// 用户修改
		case R.id.ll_modify_user: {
			Intent intentmodify_user = new Intent();
			intentmodify_user.setClass(AccountActivity.this,
					ModifyUserActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("userdetails", userdetails);
			intentmodify_user.putExtras(extras);
			// Started for a result with request code 0, so that onActivityResult can reload the
			// account after an edit.
			startActivityForResult(intentmodify_user, 0);
			break;
		}
		// 密码修改
		case R.id.ll_modify_password: {
			Intent intentmodify_password = new Intent();
			intentmodify_password.setClass(AccountActivity.this,
					ModifyPasswordActivity.class);
			Bundle extraspasword = new Bundle();
			extraspasword.putSerializable("userdetails", userdetails);
			intentmodify_password.putExtras(extraspasword);
			startActivity(intentmodify_password);
			break;
		}
		// 地址管理
		case R.id.address_management_account: {
			Intent intentaddress = new Intent();
			intentaddress.setClass(AccountActivity.this,
					MyAddressActivity.class);
			startActivity(intentaddress);
			break;
		}
		// 剧场订单
		case R.id.my_perform_order_ll: {
			Intent intentperformorderll=new Intent();
			intentperformorderll.setClass(AccountActivity.this, OrderPerfromListActivity.class);
			startActivity(intentperformorderll);
			break;
			
		}
		// 景点订单
		case R.id.my_scenic_order_ll: {
			Intent intentscenicorderll=new Intent();
			intentscenicorderll.setClass(AccountActivity.this, OrderScenicListActivity.class);
			startActivity(intentscenicorderll);
			break;
		}
		case R.id.my_movie_order_ll:
			Intent intentmovieorderll=new Intent();
			intentmovieorderll.setClass(AccountActivity.this, OrderMovieListActivity.class);
			startActivity(intentmovieorderll);
			break;
		case R.id.my_airticket_order_ll:
			Intent intentairticketorderll=new Intent();
			intentairticketorderll.setClass(AccountActivity.this, OrderAicticketListActivity.class);
			startActivity(intentairticketorderll);
			break;
		case R.id.my_groupbuy_order_ll:
			Intent intentgroupbuy=new Intent();
			intentgroupbuy.setClass(AccountActivity.this, OrderGroupBuyListActivity.class);
			startActivity(intentgroupbuy);
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		// These labels must be bound here before InitAccount writes to them.
		title = (TextView) findViewById(R.id.txt_title);
		mail = (TextView) findViewById(R.id.txt_mail);
		phone = (TextView) findViewById(R.id.txt_phone);
		/**
		 * 地址管理
		 */
		address_mangement = (LinearLayout) findViewById(R.id.address_management_account);
		/**
		 * 剧场演出订单
		 */
		my_perform_order = (LinearLayout) findViewById(R.id.my_perform_order_ll);
		/**
		 * 景点订单
		 */
		my_scenic_order = (LinearLayout) findViewById(R.id.my_scenic_order_ll);
		/**
		 * 电影订单
		 */
		((LinearLayout) findViewById(R.id.my_movie_order_ll)).setOnClickListener(this);
		//团购订单
		((LinearLayout) findViewById(R.id.my_groupbuy_order_ll)).setOnClickListener(this);
		// 提现明细
		((TextView) findViewById(R.id.my_account_cashurl)).setOnClickListener(this);
	
		/**
		 * 用户修改
		 */
		modify_user = (LinearLayout) findViewById(R.id.ll_modify_user);
		/**
		 * 修改密码
		 */
		modify_password = (LinearLayout) findViewById(R.id.ll_modify_password);
		/**
		 * 机票订单
		 */
		((LinearLayout) findViewById(R.id.my_airticket_order_ll)).setOnClickListener(this);
		// The top-left image acts as back: it opens performxlistActivity and finishes this screen
		// instead of only returning to the previous one.
		img_back = (ImageView) findViewById(R.id.top_img_left);
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AccountActivity.this,performxlistActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.my_account_user_activity);
		// Prints the login state to standard output for debugging.
		System.out.println("islogin:"+ECApplication.getIslogin());
	}
	@Override
	protected void processLogic() {
				// Delegates to process, which onActivityResult also reaches by calling
				// processLogic again.
				process();

	}
	private void process() {
		showTopPro = true;
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

		// 获取我的账户信息，并设置
		HashMap<String, String> map = new HashMap<String, String>();
		// Defaults to the id kept in ECApplication; an id carried by userInfo takes precedence.
		String id = ECApplication.GetUserId();
		if (userInfo != null) {
			id = userInfo.getUserid();
		}
		showProgressDialog();
		RequestVo vo = new RequestVo();
        // The URL is given as a string resource id rather than as text, and the parser turns the
        // reply into a UserDetails.
        vo.requestUrl = R.string.getuserbyid;
        vo.jsonParser = new UserDetailsParser();
        vo.context=this; 
        map.put("id", id);
        vo.requestDataMap = map;
        // The callback only stores and shows details when they are non-null and does not read the
        // boolean, so an empty reply leaves the previous details and labels in place.
        getDataFromServer(vo, new DataCallback<UserDetails>() {
			@Override
			public void processData(UserDetails details, boolean result) {
				if (details != null) {
					userdetails = details;
					InitAccount();
				}
			}
		});
	

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for the LOGIN_SUCCESS or Modify_User_ok result codes; any other result,
		// such as backing out of an edit, leaves the page as it is.
		if(resultCode==LOGIN_SUCCESS||resultCode==Modify_User_ok){
			processLogic();
		}
	};

	private void InitAccount() {
		// getUsername must be non-null here, or the toString call throws NullPointerException; a
		// whitespace-only name becomes "" after trim and is treated as empty.
		String username = userdetails.getUsername().toString().trim();

		// For userid "1024" with an empty name the title reads "(未知)1024"; with name "Ann" it
		// reads "(Ann)1024", and that branch prints the untrimmed name.
		if ("".equals(username)) {
			title.setText("(未知)" + userdetails.getUserid());
		} else {
			title.setText("(" + userdetails.getUsername() + ")"
					+ userdetails.getUserid());
		}
		phone.setText("手机号码:" + userdetails.getPhone());
		mail.setText("登录邮箱:" + userdetails.getMail());

		// 我的会员积分
		((TextView) findViewById(R.id.txt_integral)).setText("会员积分:"
				+ userdetails.getIntegral());
		// /可返现金
		((TextView) findViewById(R.id.my_account_cash)).setText("可返现金:"
				+ userdetails.getCash());
		// /不可返现金
		((TextView) findViewById(R.id.my_account_cashno)).setText("不可返现金:"
				+ userdetails.getCashno());

	}

	@Override
	protected void setListener() {
		// Registers the rows bound in findViewById, so it must run after that method or these
		// fields are still null.
		address_mangement.setOnClickListener(this);
		my_perform_order.setOnClickListener(this);
		my_scenic_order.setOnClickListener(this);
		modify_user.setOnClickListener(this);
		modify_password.setOnClickListener(this);

	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}
		}
	};


}
