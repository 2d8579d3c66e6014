/*
 * Runs the first step of a scenic-ticket booking. It reads scenic details and a scenic item from
 * the launching intent, then shows the title, unit price, pickup and payment text, and a scrolling
 * banner of the item's pictures. It also lets the user set a ticket count. findViewById reads the
 * intent extras, so it must run before processLogic, which uses them. A text watcher on the count
 * field recomputes the total and the cashback or reduction on every edit. Next copies the count,
 * price, cashback and total into an OrderScenicSubmitVo and starts the next step for a result.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.OrderScenicSubmitVo;
import com.quaviza.vo.ScenicDetailsVo;
import com.quaviza.vo.ScenicOneVo;
import com.ralnevan.account.BaseAccountActivity;

public class OrderScenicSubmitFirstActivity extends BaseAccountActivity {
	private ScenicDetailsVo scenicDetails;
	private ScenicOneVo scenone;
	/**
	 * Banner that gets one ImageView per non-empty picture path in InitBL; processLogic starts its
	 * scrolling after the pictures are added.
	 */
	private BannerLayout bl;
	private EditText ednumber; // 编辑框
	private TextView sumprice; // 门票总额
	private TextView decReturn; // 门票活动
	private Spinner numsp;
	/**
	 * Created in findViewById with only the payment method set; the rest is filled when Next is
	 * pressed and the object is passed to the next step.
	 */
	private OrderScenicSubmitVo orderScenicSubmit;
	private ArrayAdapter<String> adapternum;
	private LinearLayout recashlly; // 返现、减价LLY
	private TextView recashNumber; // 优惠价格
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_scenic_first_dec: // 减按钮
			int editnumber = Integer.parseInt(ednumber.getText().toString());
			// With no minimum set, one ticket is the least.
			int minnumber = scenicDetails.getMinnumber() == null ? 1 : Integer.parseInt(scenicDetails.getMinnumber());
			// Decrement stops at the minimum, e.g. minimum 2 and count 3 gives 2, and a further
			// press leaves it at 2.
			if(editnumber != minnumber){
				ednumber.setText(editnumber - 1 + "");
			}	
			break;
		case R.id.btn_scenic_first_add: // 加按钮
			int editnumber2 = Integer.parseInt(ednumber.getText().toString());
			// No upper bound here; the new text fires the watcher, which recomputes the totals.
			ednumber.setText(editnumber2 + 1 + "");
			break;
		case R.id.scenic_submit_btnnextimage: // 跳转按钮
			orderScenicSubmit.setNumber(ednumber.getText().toString()); // 票数量
			orderScenicSubmit.setPrice(scenicDetails.getDprice()); // 门票单价
			// Cashback is per ticket, so 3 tickets at 5 cashback each give 15.
			orderScenicSubmit.setRetcash(scenicDetails.getRecash() * Integer.parseInt(ednumber.getText().toString())); // 返现
			// The total is read from the displayed text, so it already includes any reduction the
			// watcher applied.
			orderScenicSubmit.setSumprice(sumprice.getText().toString());			
			Intent intent = new Intent(OrderScenicSubmitFirstActivity.this,OrderScenicSubmitNextActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("scenicDetailsVo", scenicDetails);
			bundle.putSerializable("scenicone", scenone);
			bundle.putSerializable("orderScenicSubmit", orderScenicSubmit);
			intent.putExtras(bundle);
			// onActivityResult checks only the result code, not this request code.
			startActivityForResult(intent, 10);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1004 from the next step is passed on to whoever started this screen, and this
		// step closes.
		if (resultCode == 1004){
			this.setResult(1004);
			finish();
		}
	}
	@Override
	protected void findViewById() {
		scenicDetails = (ScenicDetailsVo) getIntent().getSerializableExtra("scenicDetailsVo");
		scenone = (ScenicOneVo) getIntent().getSerializableExtra("scenicone");
		orderScenicSubmit = new OrderScenicSubmitVo();
		// Payment is copied now so it travels with the order even though it is not edited here.
		orderScenicSubmit.setPayment(scenicDetails.getPayment());
		((TextView) findViewById(R.id.top_title)).setText("景点门票预定");
		bl = (BannerLayout) findViewById(R.id.scenic_order_first_banner);
		((ImageButton) findViewById(R.id.btn_scenic_first_dec)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_scenic_first_add)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.scenic_submit_btnnextimage)).setOnClickListener(this);
		sumprice= (TextView) findViewById(R.id.scenic_submit_first_sumprice);
		ednumber = (EditText) findViewById(R.id.edit_scenic_first_number);
		decReturn = (TextView) findViewById(R.id.scenic_submit_first_decreturntext);
		recashlly = (LinearLayout) findViewById(R.id.scenic_submit_first_recashlly);
		recashNumber = (TextView) findViewById(R.id.scenic_submit_first_recash_number);
		// The first total uses the count already in the layout's field; parseInt throws if that
		// text is empty or not a number.
		int editnumber = Integer.parseInt(ednumber.getText().toString());
		int price = Integer.parseInt(scenicDetails.getDprice());		
		sumprice.setText((editnumber*price)+ "");
		if(scenicDetails.getRecash()>0 || scenicDetails.getDecprice()>0){
			recashlly.setVisibility(View.VISIBLE);
			decReturn.setVisibility(View.VISIBLE);
			if (scenicDetails.getRecash() > 0) {
				recashNumber.setText("返￥"+ scenicDetails.getRecash().intValue());
				decReturn.setText("(返"+ scenicDetails.getRecash().intValue()+ "元)");
			}
			// When both are set, this branch runs after the cashback one and overwrites its texts.
			if (scenicDetails.getDecprice() > 0) {
				recashNumber.setText("减￥"+ scenicDetails.getDecprice().intValue());
				decReturn.setText("(减"+ scenicDetails.getDecprice().intValue()+ "元)");
				// This first display subtracts one reduction from the unit price, e.g. price 100
				// and reduction 10 shows 90.
				sumprice.setText((price - scenicDetails.getDecprice().intValue()) + "");
			}
		}else{
			recashlly.setVisibility(View.GONE);
		}
		ednumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text becomes 1; that setText re-enters this watcher, and the check below
				// then reads the new text.
				if("".equals(ednumber.getText().toString())){
					ednumber.setText("1");					
				}
				if (scenicDetails.getMinnumber() != null) {
					int editnumber = Integer.parseInt(ednumber.getText().toString());
					int minnumber = Integer.parseInt(scenicDetails.getMinnumber());
					// Values below the minimum are reset to it, e.g. minimum 2 and typed 1 becomes
					// 2.
					if(editnumber<minnumber){
						ednumber.setText(scenicDetails.getMinnumber());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Moves the cursor to the end, since setText from the buttons or resets would
				// otherwise leave it elsewhere.
				ednumber.setSelection(ednumber.getText().length());
				Selection
						.setSelection(ednumber.getText(),
								ednumber.getText().length());
				// The total is count times unit price, e.g. 3 × 50 = 150.
				int editnumber = Integer.parseInt(ednumber.getText().toString());
				int price = Integer.parseInt(scenicDetails.getDprice());		
				sumprice.setText((editnumber*price)+ "");
				// When both are set, the reduction's text replaces the cashback's and the total is
				// reduced, as on the first display.
				if (scenicDetails.getRecash() > 0) {
					decReturn.setText("(返"+ scenicDetails.getRecash().intValue()*editnumber+ "元)");
				}
				if (scenicDetails.getDecprice() > 0) {
					// The reduction is per ticket: 3 tickets at 50 with 10 off each show a
					// reduction of 30 and a total of 120.
					int decprice = scenicDetails.getDecprice().intValue()*editnumber;
					decReturn.setText("(减"+ decprice+ "元)");
					sumprice.setText((editnumber*price-decprice) + "");
				}
			}
		});
		// The minimum is written once the watcher is registered, so the total counts it.
		if (scenicDetails.getMinnumber() != null) {
			ednumber.setText(scenicDetails.getMinnumber());
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.scenic_submit_first);
	}

	@Override
	protected void processLogic() {
		((TextView) findViewById(R.id.txt_title)).setText(scenone.getTitle());
		((TextView) findViewById(R.id.scenic_submit_first_title)).setText(scenicDetails.getDtitle());
		((TextView) findViewById(R.id.scenic_submit_first_price)).setText(scenicDetails.getDprice());
		((TextView) findViewById(R.id.scenic_submit_first_Getticket)).setText(scenicDetails.getGetticket()); // 取票政策
		((TextView) findViewById(R.id.scenic_submit_first_Payment)).setText(scenicDetails.getPayment()); // 支付方式
		// Pictures must be in the banner before scrolling starts.
		InitBL();
		bl.startScroll();
	}

	private void InitBL() {
		// Each non-empty path from pic1 to pic4 becomes a banner page in that order; empty paths
		// are skipped.
		if (!"".equals(scenone.getPic1())) {
			Createimageview(scenone.getPic1());
		}
		if (!"".equals(scenone.getPic2())) {
			Createimageview(scenone.getPic2());
		}
		if (!"".equals(scenone.getPic3())) {
			Createimageview(scenone.getPic3());
		}
		if (!"".equals(scenone.getPic4())) {
			Createimageview(scenone.getPic4());
		}

	}

	private void Createimageview(String mpath) {
		final ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The full image address is the host string resource followed by the path.
		String pic = context.getString(R.string.img_host).concat(mpath);
	
		// The cache file name is the MD5 of the full address, placed under the image cache
		// directory.
		String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(pic));
		iv.setTag(imagePath);
		// The callback sets whatever bitmap it receives on this view, and a null return shows the
		// loading placeholder meanwhile.
		Bitmap bitmap = ImageUtil.loadImage(imagePath, pic, new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				iv.setImageBitmap(bitmap);
			}
		});

		if (bitmap == null) {
			iv.setImageResource(R.drawable.product_loading);
			iv.setBackgroundDrawable(null);
		} else {
			iv.setImageBitmap(bitmap);
			iv.setBackgroundDrawable(null);
		}
		// Each page fills the banner's width and takes the height it needs.
		bl.addView(iv, params);
	}

	/**
	 * Left empty because the click listeners are attached in findViewById.
	 */
	@Override
	protected void setListener() {

	}

}
