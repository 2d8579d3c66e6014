/*
 * First step of buying movie-ticket vouchers: shows the MovieTicketVo passed in the
 * "movieticketvo" extra, lets the user pick a quantity and keeps the total price in step with it.
 * Quantity changes come from typing in ednumber or from the add and decrease buttons, and all of
 * them pass through the TextWatcher that recomputes the total. The next button packs quantity,
 * price, total and title into an OrderMovieTicketSubmitVo and opens
 * OrderMoviceTicketSubmitNextActivity for a result. A 1004 result closes this screen too and
 * passes 1004 back.
 */
package com.ralnevan.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.MovieTicketVo;
import com.quaviza.vo.OrderMovieTicketSubmitVo;
import com.ralnevan.account.BaseAccountActivity;

public class OrderMoviceTicketSubmitFirtstActivity extends
		BaseAccountActivity {
	private MovieTicketVo movietickvo;
	private ImageView imageview;
	private TextView sumpricetxt;
	private EditText ednumber;
	
	@Override
	protected void findViewById() {
		movietickvo = (MovieTicketVo) getIntent().getSerializableExtra(
				"movieticketvo");
		imageview = (ImageView) findViewById(R.id.movieticket_submit_first_imageview);
		TextView txttype = (TextView) findViewById(R.id.movieticket_submit_first_type);
		txttype.setText(movietickvo.getType());

		TextView txtsrcprice = (TextView) findViewById(R.id.movieticket_submit_first_txtsrcprice);
		txtsrcprice.setText(movietickvo.getSrcprice() + "元");

		TextView txtprice = (TextView) findViewById(R.id.movieticket_submit_first_price);
		txtprice.setText(movietickvo.getPrice());

		txtprice = (TextView) findViewById(R.id.movieticket_submit_first_txtprice);
		txtprice.setText(movietickvo.getPrice() + "元");

		txtprice = (TextView) findViewById(R.id.movieticket_submit_first_txtprice);
		txtprice.setText(movietickvo.getPrice() + "元");

		TextView txttitle = (TextView) findViewById(R.id.movieticket_submit_first_title);
		txttitle.setText(movietickvo.getTitle());

		txttitle = (TextView) findViewById(R.id.txt_title);
		txttitle.setText(movietickvo.getTitle());

		TextView txttop = (TextView) findViewById(R.id.top_title);
		txttop.setText("电影兑换券购买");

		ImageButton imgbtndec = (ImageButton) findViewById(R.id.btn_movieticket_first_dec);
		imgbtndec.setOnClickListener(this);

		ImageButton imgbtnadd = (ImageButton) findViewById(R.id.btn_movieticket_first_add);
		imgbtnadd.setOnClickListener(this);

		ImageButton imgbtnnext = (ImageButton) findViewById(R.id.movieticket_submit_btnnextimage);
		imgbtnnext.setOnClickListener(this);

		// The picture is cached under the MD5 of its full URL. If loadImage has no bitmap yet, a
		// placeholder is shown and callback swaps in the image when it arrives.
		String imageUrl = context.getString(R.string.img_host).concat(
				movietickvo.getPic2());
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		Bitmap bitmap = ImageUtil.loadImage(imagePath, imageUrl, callback);
		if (bitmap == null) {
			imageview.setImageResource(R.drawable.product_loading);
		} else {
			imageview.setImageBitmap(bitmap);
		}

		sumpricetxt = (TextView) findViewById(R.id.movieticket_submit_first_sumprice);
		ednumber = (EditText) findViewById(R.id.edit_movieticket_first_number);
		// Price and quantity are both parsed as int, so the price must be a plain integer string;
		// with quantity 3 and price 25 the total shows "75", with no unit.
		int editnumber = Integer.parseInt(ednumber.getText().toString());
		int price = Integer.parseInt(movietickvo.getPrice());
		sumpricetxt.setText(editnumber*price + "");
		ednumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the cursor at the end after each change, including the resets to "1" made
				// in onTextChanged.
				ednumber.setSelection(ednumber.getText().length());
				Selection.setSelection(ednumber.getText(),
						ednumber.getText().length());
				int editnumber = Integer.parseInt(ednumber.getText()
						.toString());
				int price = Integer.parseInt(movietickvo.getPrice());
				sumpricetxt.setText(editnumber * price + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field or a 0 is reset to "1", so the quantity never drops below 1; that
				// setText call fires the watcher again with the new value.
				if ("".equals(ednumber.getText().toString())) {
					ednumber.setText("1");
				}
				int editnumber = Integer.parseInt(ednumber.getText()
						.toString());
				if (editnumber == 0) {
					ednumber.setText("1");
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.movieticket_submit_first);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.movieticket_submit_btnnextimage: {
			OrderMovieTicketSubmitVo oder = new OrderMovieTicketSubmitVo();
			oder.setNumber(this.ednumber.getText().toString());
			oder.setPrice(movietickvo.getPrice());
			// The total is copied from the displayed text, so it is whatever the watcher last
			// computed.
			oder.setSumprice(sumpricetxt.getText().toString());
			oder.setTitle(movietickvo.getTitle());
			intent = new Intent(this, OrderMoviceTicketSubmitNextActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("odervo", oder);
			bundle.putSerializable("movietickvo", movietickvo);
			intent.putExtras(bundle);
			// onActivityResult checks only the result code, not request code 10.
			startActivityForResult(intent, 10);
		}
			break;
		case R.id.btn_movieticket_first_add: {
			int editnumber = Integer.parseInt(ednumber.getText()
					.toString());
			// Adding only rewrites the text; the watcher then recomputes the total.
			ednumber.setText((editnumber + 1) + "");
		}
			break;
		case R.id.btn_movieticket_first_dec: {
			int editnumber = Integer.parseInt(ednumber.getText()
					.toString());
			// Decreasing stops at 1.
			if (editnumber!=1) {
				ednumber.setText((editnumber - 1) + "");
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the bitmap once loadImage finishes fetching it.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			imageview.setImageBitmap(bitmap);
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 1004 result from the next step is passed up and this screen closes, so the whole
		// purchase flow unwinds.
		if (resultCode == 1004) {
			setResult(1004);
			finish();
		}
	}

}
