/*
 * Shows booking details for one performance and offers a booking button and a phone call button.
 * processLogic reads PerformInfo and, when no PerformDetails extra was passed, fetches the details
 * with PerformDetailsParser and uses the first result. InitData then fills the text views and
 * loads the large image from cache or network. Booking opens OrderSubmitFirstActivity with both
 * objects unless the sales status is "预订登记". Calling asks for confirmation first.
 */
package com.quaviza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.PerformDetailsParser;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.order.OrderSubmitFirstActivity;

import java.util.HashMap;
import java.util.List;

/*
 * 
 * 首页演出预订页面
 * 
 */
public class PerformReserveActivity extends BasePerformDetailsActivity {

	private ImageButton booking, callphone;
	private ImageView img;
	private TextView title, name, date, venues, price;
	private PerformDetails performDetails;
	private PerformInfo performInfo;
	private final static String TAG = "PerformReserveActivity";

	@Override
	protected void findViewById() {
		booking = (ImageButton) findViewById(R.id.btn_booking);
		callphone = (ImageButton) findViewById(R.id.btn_callphone);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performreserve);
		// InitUI runs right after setContentView, so the view fields exist before InitData writes
		// to them.
		InitUI();
	}

	private void InitUI() {
		img = (ImageView) findViewById(R.id.ima_reserve_iamge);
		title = (TextView) findViewById(R.id.txt_reserve_title);
		name = (TextView) findViewById(R.id.txt_reserve_name);
		date = (TextView) findViewById(R.id.txt_reserve_date);
		venues = (TextView) findViewById(R.id.txt_reserve_venues);
		price = (TextView) findViewById(R.id.txt_reserve_price);
	}

	/* 显示演出详细信息 */
	private void InitData() {
		// Hands both objects to the base class before this screen's own fields are filled.
		super.SetPerformDetails(performDetails, performInfo);
		((TextView) findViewById(R.id.top_title)).setText(R.string.title_perform);
		title.setText(performDetails.getDetailTitle());
		name.setText("售票状态：" + performDetails.getSalesStatus());
		date.setText("时间：" + performInfo.getDate());
		venues.setText("场馆：" + performInfo.getVenues());
		price.setText("票价： " + performInfo.getPrice());
		// 获取大图
		String imageUrl = context.getString(R.string.img_host).concat(
				performDetails.getBigImageUrl());
		// The cache file name is the md5 of the full image URL, and the view is tagged with that
		// path.
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		img.setTag(imagePath);
		// Returns the cached bitmap, or null while the image downloads, in which case callback
		// sets it later.
		Bitmap bitmap = ImageUtil.loadImage(imagePath, imageUrl, callback);
		if (bitmap == null) {
			img.setImageResource(R.drawable.product_loading);
			img.setBackgroundDrawable(null);
		} else {
			img.setImageBitmap(bitmap);
			img.setBackgroundDrawable(null);
		}
	}

	/**
	 * Kept as a field so it exists before InitData passes it to ImageUtil.loadImage. It writes to
	 * img, which InitUI assigns.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			img.setImageBitmap(bitmap);
			img.setBackgroundDrawable(null);
		}
	};

	@Override
	protected void processLogic() {
		performInfo = (PerformInfo) getIntent().getSerializableExtra("PerformInfo");// 获取列表中的传递对象
		// Prints the schedule date. This dereferences performInfo, so a missing "PerformInfo"
		// extra fails here.
		System.out.println(performInfo.getDate());				// 排期
		performDetails = (PerformDetails) getIntent().getSerializableExtra("PerformDetails");
		if (performDetails == null) {
			/* 未传入 performDetails 时，发起网络访问，重新获取演出详细页面的内容 */
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.GetPerform;
			reqVo.context = context;
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("id", performInfo.getId());
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new PerformDetailsParser();
			super.getDataFromServer(
									reqVo, new DataCallback<List<PerformDetails>>() {
				@Override
				public void processData(List<PerformDetails> detailsList,
						boolean result) {
					// Only the first parsed result is used.
					performDetails = detailsList.get(0);
					InitData();
				}
			});
		} else {
			/* performDetails 已传入，直接处理 */
			InitData();
		}
	}


	@Override
	protected void setListener() {
		booking.setOnClickListener(this);
		callphone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booking:
			// When the status equals "预订登记", the button does nothing. Otherwise both objects go to
			// the order screen and this one closes.
			if (!"预订登记".equals(performDetails.getSalesStatus())) {
				Intent detail = new Intent();
				Bundle extras = new Bundle();
				extras.putSerializable("PerformDetails", performDetails);
				extras.putSerializable("PerformInfo", performInfo);
				detail.putExtras(extras);
				detail.setClass(this, OrderSubmitFirstActivity.class);
				startActivity(detail);
				finish();
			}
			break;
		case R.id.btn_callphone:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			builder.setCancelable(false);
			builder.setTitle("是否拨打");
			builder.setMessage("订票热线:0000-5550100");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Any exception from starting the call is caught and ignored, and the
							// user stays on this screen.
							try {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:00005550100"));
								startActivity(intent);
							} catch (Exception e) {

							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		default:
			break;
		}
	}
}
