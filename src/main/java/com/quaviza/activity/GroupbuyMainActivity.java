/*
 * Shows one group-buy offer: processLogic requests it by the id extra, and the callback stores the
 * result, fills the screen through BindUI and starts a one-second countdown of its spantime
 * seconds. Booking opens the order screen with the whole offer as an extra, but only while the
 * offer is open and time remains. The details row opens the HTML description page for the same id.
 * The countdown runnable and the image callback both write to views that BindUI looks up, so
 * neither may run before it, and onDestroy stops the countdown.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.GroupBuyOneParser;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.DateUtil;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.GroupBuyOneVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.order.OrderGroupBuySubmitFirstActivity;

import java.util.HashMap;

public class GroupbuyMainActivity extends BaseActivity {

	private TextView spantimeTV;
	private Button btn_booking;
	private ImageView imagepic;
	private String id;
	private GroupBuyOneVo groupbuyone;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupbuy_main_btn_booking:
			// Nothing happens if the offer has not loaded yet.
			if (groupbuyone != null) {
				// spantime must be a decimal number string, or parseLong throws.
				long timesp = Long.parseLong(groupbuyone.spantime);
				// Only status "1" with time left can book; for example, status "1" with spantime
				// "0" after the countdown ends does nothing.
				if ("1".equals(groupbuyone.status) && timesp > 0) {
					Intent groupbuybookIntent = new Intent(
							GroupbuyMainActivity.this,
							OrderGroupBuySubmitFirstActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("groupbuyonevo", groupbuyone);
					groupbuybookIntent.putExtras(bundle);
					startActivity(groupbuybookIntent);
				}
			}
			break;
		case R.id.lly_groupbuydetails:
			Intent groupbuyDetailsIntent = new Intent(GroupbuyMainActivity.this,
					GroupbuyDetailsActivity.class);
			// The same id that loaded this offer is passed on, so the description matches it.
			groupbuyDetailsIntent.putExtra("id", id);
			startActivity(groupbuyDetailsIntent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void findViewById() {
		LinearLayout llydetails=(LinearLayout) findViewById(R.id.lly_groupbuydetails);
		btn_booking = (Button) findViewById(R.id.groupbuy_main_btn_booking);
		btn_booking.setOnClickListener(this);
		llydetails.setOnClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.groupbuymain);
	}

	@Override
	protected void processLogic() {
		showTopPro=true;
		id=getIntent().getStringExtra("id");
		RequestVo reqVo= new RequestVo();
		reqVo.requestUrl=R.string.GetGroupBuyById;
		reqVo.context=context;
		HashMap<String, String> requestDataMap=new HashMap<String, String>();
		requestDataMap.put("id", id);
		reqVo.requestDataMap=requestDataMap;
		reqVo.jsonParser=new GroupBuyOneParser();
		super.getDataFromServer(reqVo, new DataCallback<GroupBuyOneVo>() {

			@Override
			public void processData(GroupBuyOneVo groupBuyOneVo,
					boolean result) {
				if (groupBuyOneVo != null) {
					groupbuyone = groupBuyOneVo;
					BindUI();
					// The first tick comes one second after the screen is filled.
					handler.postDelayed(runnable, 1000);
				}
			}
		});
		
		
		

	}

	private void BindUI() {
		TextView titleTV = (TextView) findViewById(R.id.topgroupbuytitle);
		titleTV.setText(groupbuyone.getTitle());
		TextView srcpriceTV = (TextView) findViewById(R.id.groupbuy_main_src_price);
		srcpriceTV.setText("原价:￥" + groupbuyone.getSrcprice());
		TextView nowpriceTV = (TextView) findViewById(R.id.groupbuy_main_now_price);
		nowpriceTV.setText("现价:￥" + groupbuyone.getNowprice());

		TextView totalTV = (TextView) findViewById(R.id.groupbuy_main_totalnumber);
		totalTV.setText("总量:" + groupbuyone.getTotalnumber() + "张");

		TextView salenumberTV = (TextView) findViewById(R.id.groupbuy_main_salenumber);
		salenumberTV.setText("已抢:" + groupbuyone.getSalenumber() + "张");

		TextView introTV = (TextView) findViewById(R.id.groupbuy_main_introtext);
		introTV.setText(groupbuyone.getIntro());
		TextView hintTV = (TextView) findViewById(R.id.groupbuy_main_hintstrtext);
		hintTV.setText(groupbuyone.getHintstr());
		TextView groupdetailsTV = (TextView) findViewById(R.id.groupbuy_main_groupdetailstext);
		groupdetailsTV.setText(groupbuyone.getGroupdetails());

		TextView statusTV = (TextView) findViewById(R.id.groupbuy_main_status);
		// Status "0" labels the countdown as time until the start; any other status labels it as
		// time until the end.
		if ("0".equals(groupbuyone.getStatus())) {

			statusTV.setText("离开始：");
		} else {
			statusTV.setText("离结束：");
		}
		// When the total equals the sold count, the button shows the ended image and its listener
		// is removed, so booking clicks no longer reach onClick.
		if (groupbuyone.getTotalnumber().equals(groupbuyone.getSalenumber())) {
			btn_booking.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.groupbuyend));
			btn_booking.setOnClickListener(null);
		}

		spantimeTV = (TextView) findViewById(R.id.groupbuy_main_spantime);
		// spantime is in seconds and is scaled to milliseconds for formatDHMS; for example, "90"
		// is passed on as 90000.
		long timesp = Long.parseLong(groupbuyone.getSpantime());
		spantimeTV.setText(DateUtil.formatDHMS(timesp * 1000));
		imagepic = (ImageView) findViewById(R.id.groupbuy_main_groupiv);
		// The image URL is the configured host plus the offer's picture path, and its MD5 serves
		// as both the cache key and the file name under the cache directory.
		String imageUrl = context.getString(R.string.img_host).concat(
				groupbuyone.getGrouppic());
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		Bitmap bm = BitmapCache.getInstance().getBitmap(ImageUtil.md5(imageUrl),
				imagePath, imageUrl, callback);
		// A null bitmap means it is not cached yet, so a placeholder is shown until callback
		// delivers the loaded bitmap.
		if (bm == null) {
			imagepic.setImageResource(R.drawable.product_loading);
		} else {
			imagepic.setImageBitmap(bm);
		}
	}

	@Override
	protected void setListener() {
		
	}

	/**
	 * Sets the bitmap that is delivered for the picture requested in BindUI.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(Bitmap bm, String imagePath) {
			imagepic.setImageBitmap(bm);
		}
	};

	/**
	 * Created during construction on the main thread, so the countdown runs there and can update
	 * spantimeTV.
	 */
	Handler handler = new Handler();
	/**
	 * Counts spantime down by one per tick, never below zero, then redraws and reposts itself.
	 * Once started it keeps running every second until the screen is destroyed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			long sptime = Long.parseLong(groupbuyone.getSpantime());
			if (sptime > 0) {
				groupbuyone.setSpantime(String.valueOf(sptime - 1));
			}
			// The value is read again after the decrement so the new value is shown; at zero, the
			// same text is redrawn every second.
			long timesp = Long.parseLong(groupbuyone.getSpantime());
			spantimeTV.setText(DateUtil.formatDHMS(timesp * 1000));
			handler.postDelayed(this, 1000);// 间隔时间
		}
	};

	@Override
	protected void onDestroy() {
		// The pending tick is removed first so the countdown does not touch views after the screen
		// is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
