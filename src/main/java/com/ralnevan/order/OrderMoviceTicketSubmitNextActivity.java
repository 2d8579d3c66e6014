/*
 * Second step of buying movie exchange vouchers. It reads the ticket and the partial order from
 * the intent extras "movietickvo" and "odervo", then loads the user's saved address from the
 * server to fill the name and phone labels. It then checks the receiver name and 11-character
 * phone and posts the order. A returned order id marks the order as new and unpaid and hands it to
 * OrderMoviceTicketSubmitEndActivity, and this screen closes with result 1004. Tapping the name or
 * the add/edit link opens MyAddressActivity, and returning with an address-edited or login result
 * reloads the address.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.AddressAndDeliverParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.MovieTicketVo;
import com.quaviza.vo.OrderMovieTicketSubmitVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserAddressVo;
import com.ralnevan.account.BaseAccountActivity;
import com.ralnevan.account.MyAddressActivity;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;
import java.util.Map;

public class OrderMoviceTicketSubmitNextActivity extends BaseAccountActivity {

	/**
	 * Ticket being bought; its title labels the screen and its id becomes the ticketid request
	 * field.
	 */
	private MovieTicketVo movietickvo;
	/**
	 * Order carried in from the previous step; it gains user id, receiver details, order id and
	 * status here before being passed on.
	 */
	private OrderMovieTicketSubmitVo ordersubmit;
	private TextView edit_add;
	/**
	 * Address from the server reply, null until a reply supplies one; null makes the link read as
	 * add instead of edit.
	 */
	private UserAddressVo useraddress;
	/**
	 * receiver is only looked up inside CheckInput, so it stays null until the first submit
	 * attempt.
	 */
	private EditText receiver, receivephone;

	@Override
	protected void findViewById() {
		showTopPro = true;
		// Both extras must be present, because their getters are called right below to build the
		// title and price line.
		movietickvo = (MovieTicketVo) getIntent().getSerializableExtra(
				"movietickvo");
		// The order's number and sumprice fill the price line, e.g. title X, number 2 and sumprice
		// 60 show as X2张    共60元.
		ordersubmit = (OrderMovieTicketSubmitVo) getIntent()
				.getSerializableExtra("odervo");

		((TextView) findViewById(R.id.top_title)).setText("电影兑换券购买");
		((TextView) findViewById(R.id.txt_title)).setText(movietickvo
				.getTitle());
		((TextView) findViewById(R.id.movieticket_next_price_title))
				.setText(movietickvo.getTitle() + ordersubmit.getNumber()
						+ "张    共" + ordersubmit.sumprice + "元");

		this.edit_add = (TextView) findViewById(R.id.text_edit_add_submit_next);
		// The add/edit link and the name label both route to onClick, which opens the address
		// screen.
		edit_add.setOnClickListener(this);

		((TextView) findViewById(R.id.movieticket_next_name))
				.setOnClickListener(this);
		// 下一步
		((ImageButton) findViewById(R.id.imagebtn_movieticket_next))
				.setOnClickListener(this);

		this.receivephone = (EditText) findViewById(R.id.movieticket_next_receivephone);
		receivephone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Text is size 10 while empty and 14 once anything is typed, so the hint and the
				// entered number differ in size.
				if (!"".equals(receivephone.getText().toString())) {
					receivephone.setTextSize(14);
				} else {
					receivephone.setTextSize(10);
				}
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.movieticket_submit_next);
	}

	@Override
	protected void processLogic() {
		InitData();
	}

	/**
	 * Requests address and delivery data for the current user id; of the map the parser returns,
	 * only the UserAddressVo entry is used.
	 */
	private void InitData() {

		RequestVo vo = new RequestVo();
		vo.context = this;
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("id", ECApplication.GetUserId());
		vo.jsonParser = new AddressAndDeliverParser();
		vo.requestUrl = R.string.GetScenicDeliver;

		// User id is set before the request goes out, so the order carries it even before any
		// reply; the callback sets it again.
		ordersubmit.setUserid(ECApplication.GetUserId());

		getDataFromServer(vo, new DataCallback<Map<String, Object>>() {

			@Override
			public void processData(Map<String, Object> addressAndDeliver,
					boolean result) {
				// A null map leaves the previous address and labels untouched.
				if (addressAndDeliver != null) {
					OrderMoviceTicketSubmitNextActivity.this.useraddress = (UserAddressVo) addressAndDeliver
							.get("UserAddressVo");

					OrderMoviceTicketSubmitNextActivity.this.ordersubmit
							.setUserid(ECApplication.GetUserId());

					InitAddressUi();
				}
			}
		});
	}

	private void InitAddressUi() {
		// With an address, the name and phone labels are filled, which lets CheckInput pass its
		// name check; without one, only the link text changes.
		if (useraddress != null) {
			edit_add.setText("编辑 ＞");
			((TextView) findViewById(R.id.movieticket_next_phone))
					.setText(useraddress.getAdphone());
			((TextView) findViewById(R.id.movieticket_next_name))
					.setText(useraddress.getAdname());
		} else {
			edit_add.setText("添加 ＞");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movieticket_next_name:
		case R.id.text_edit_add_submit_next:
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			intent.setClass(OrderMoviceTicketSubmitNextActivity.this,
					MyAddressActivity.class);
			// The current address, possibly null, is passed under the key useraddress.
			extras.putSerializable("useraddress", useraddress);
			intent.putExtras(extras);
			// Request code 403 is not checked in onActivityResult; only the result code decides
			// what happens.
			startActivityForResult(intent, 403);
			break;
		case R.id.imagebtn_movieticket_next:
			// Receiver fields are copied into the order only after every check passes.
			if (CheckInput()) {
				ordersubmit.setReceiver(receiver.getText().toString());
				ordersubmit.setReceiverphone(receivephone.getText().toString());
				PutSubmitOrder();
			}
			break;
		}
	}

	/**
	 * Posts userid, ticketid, number, receiver and receiverphone; ResultOrderParser turns the
	 * reply into a single string order id.
	 */
	private void PutSubmitOrder() {

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.PutMovieOrder;
		reqVo.context = context;

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("userid", ordersubmit.getUserid());
		requestDataMap.put("ticketid", movietickvo.getId());
		requestDataMap.put("number", ordersubmit.getNumber());
		requestDataMap.put("receiver", ordersubmit.getReceiver());// 收票人
		requestDataMap.put("receiverphone", ordersubmit.getReceiverphone());// 收票人手机号码

		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {

			@Override
			public void processData(String orderId, boolean result) {

				System.out.println(orderId);
				// 返回了订单号就跳转到订单结束界面，否则弹出提示
				if (!"err".equals(orderId) && !"".equals(orderId)) {
					// Anything other than "err" or "" (an error reply) is stored as the order id.
					ordersubmit.setOrderid(orderId);
					// Marks the order as new and unpaid before the end screen shows it.
					ordersubmit.setOrderstatus("新订单");
					ordersubmit.setIspay(false);
					ChangeToEnd();
				} else {
					Toast.makeText(OrderMoviceTicketSubmitNextActivity.this,
							"提交订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void ChangeToEnd() {
		Intent intentsubmit = new Intent();
		Bundle extrassubmit = new Bundle();
		intentsubmit.setClass(OrderMoviceTicketSubmitNextActivity.this,
				OrderMoviceTicketSubmitEndActivity.class);
		extrassubmit.putSerializable("ordersubmit", ordersubmit);
		intentsubmit.putExtras(extrassubmit);
		startActivity(intentsubmit);
		// The result is set before finish so it reaches whoever started this screen for a result.
		setResult(1004);
		finish();
	}

	/**
	 * Runs its checks in order and stops at the first failure with a toast: name label filled,
	 * receiver filled, phone filled, phone exactly 11 characters. Focus moves to the failing field
	 * when that field is editable.
	 */
	private boolean CheckInput() {
		// 预人姓名
		if ("".equals(((TextView) findViewById(R.id.movieticket_next_name))
				.getText().toString())) {

			Toast.makeText(OrderMoviceTicketSubmitNextActivity.this, "请添加预人",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// 收票人
		receiver = (EditText) findViewById(R.id.movieticket_next_edit_receiver);
		if ("".equals(receiver.getText().toString())) {
			Toast.makeText(OrderMoviceTicketSubmitNextActivity.this, "收票人不能为空",
					Toast.LENGTH_SHORT).show();
			receiver.requestFocus();
			return false;
		}
		// 收票人手机号码
		if ("".equals(receivephone.getText().toString())) {
			Toast.makeText(OrderMoviceTicketSubmitNextActivity.this,
					"收票人手机号码不能为空", Toast.LENGTH_SHORT).show();
			receivephone.requestFocus();
			return false;
		}

		// Only length is checked, so 13800138000 passes while the 10-character 1380013800 is
		// rejected.
		if (receivephone.getText().toString().length() != 11) {
			Toast.makeText(OrderMoviceTicketSubmitNextActivity.this,
					"请输入11号手机号码", Toast.LENGTH_SHORT).show();
			receivephone.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored, so any child screen returning one of these codes triggers a
		// fresh address load.
		if (resultCode == Address_Edit_ok || resultCode == LOGIN_SUCCESS) {
			InitData();
		}
	}
}
