/*
 * Home screen for scenic spots. The search box, five category tiles and a performance link each
 * start another activity from onClick, and a BannerLayout carousel shows banners fetched from the
 * server. processLogic requests banner data through getDataFromServer with ScenicBannerParser;
 * non-null data is stored in scenicBanner and one ImageView per banner is added. Tapping a banner
 * routes by case-insensitive substrings of its id to one of four activities. The carousel starts
 * scrolling in findViewById and is stopped or restarted in the lifecycle callbacks.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.ScenicBannerParser;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.ScenicBannerVo;

import java.util.List;
import java.util.regex.Pattern;

public class ScenicIndexActivity extends BaseActivity{

	private EditText searchedit;

	/**
	 * Reused by every search and category branch; each branch builds a fresh Intent.
	 */
	private Intent intentSceniciList;

	/**
	 * Null until banner data arrives; the click handler indexes it by child position.
	 */
	private List<ScenicBannerVo> scenicBanner;

	private BannerLayout bl;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_index_btn_search:
			// Any non-empty text, even only spaces, launches the list with it as "likeStr"; empty
			// text only shows a toast.
			if (!"".equals(searchedit.getText().toString())) {
				intentSceniciList = new Intent(ScenicIndexActivity.this,
						ScenicListActivity.class);
				intentSceniciList.putExtra("likeStr", searchedit.getText()
						.toString());
				startActivity(intentSceniciList);
			}else {
				Toast.makeText(ScenicIndexActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			}
			
			break;
		// Each category tile opens the same list activity with a fixed label as "categoryStr".
		case R.id.lly_theme_park:
			intentSceniciList = new Intent(ScenicIndexActivity.this,
					ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "主题乐园");
			startActivity(intentSceniciList);
			break;
		case R.id.lly_index_holiday:
			intentSceniciList = new Intent(ScenicIndexActivity.this,
					ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "温泉度假");
			startActivity(intentSceniciList);
			break;
		case R.id.lly_index_drift:
			intentSceniciList = new Intent(ScenicIndexActivity.this,
					ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "漂流避暑");
			startActivity(intentSceniciList);
			break;
		case R.id.lly_index_scenery:
			intentSceniciList = new Intent(ScenicIndexActivity.this,
					ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "风景名胜");
			startActivity(intentSceniciList);
			break;
		case R.id.lly_index_geology:
			intentSceniciList = new Intent(ScenicIndexActivity.this,
					ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "地质公园");
			startActivity(intentSceniciList);
			break;
		case R.id.txt_perform:
			Intent intent = new Intent(this, performlistActivity.class);
			startActivity(intent);
			// Finishing here means Back from the performance list does not return to this screen.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		bl = (BannerLayout) findViewById(R.id.indexbanner);
		TextView txt_expert = (TextView) this.findViewById(R.id.txt_perform);
		txt_expert.setOnClickListener(this);
		LinearLayout lly_theme_park = (LinearLayout) this
				.findViewById(R.id.lly_theme_park);
		lly_theme_park.setOnClickListener(this);
		LinearLayout lly_index_holiday = (LinearLayout) this
				.findViewById(R.id.lly_index_holiday);
		lly_index_holiday.setOnClickListener(this);
		LinearLayout lly_index_drift = (LinearLayout) this
				.findViewById(R.id.lly_index_drift);
		lly_index_drift.setOnClickListener(this);
		LinearLayout lly_index_scenery = (LinearLayout) this
				.findViewById(R.id.lly_index_scenery);
		lly_index_scenery.setOnClickListener(this);
		LinearLayout lly_index_geology = (LinearLayout) this
				.findViewById(R.id.lly_index_geology);
		lly_index_geology.setOnClickListener(this);
		searchedit = (EditText) this.findViewById(R.id.edittext_index_search);
		ImageButton imagbtn_index_search = (ImageButton) this
				.findViewById(R.id.image_index_btn_search);
		imagbtn_index_search.setOnClickListener(this);
		LinearLayout lly_scenic = (LinearLayout) this
				.findViewById(R.id.lly_scenic);
		SetllyBackgroundColor(lly_scenic);
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			private Intent PerformReserveIntent;
			@Override
			public void onClick(int index, View childview) {
				// Child index matches list index because Createimageview adds views in
				// scenicBanner order.
				String vlink = scenicBanner.get(index).getBannerid();
				Log.d("BannerView", vlink);
				// Patterns are tested in this order with find(), so a match anywhere counts:
				// "ab_YCLB_7" opens PerformMainActivity, an id containing both "xwlb" and "yclb"
				// opens NewsDetailsActivity, and an id matching none starts nothing.
				Pattern xwlb = Pattern.compile("(?i)xwlb");
			    Pattern yclb = Pattern.compile("(?i)yclb");
			    Pattern jdlb = Pattern.compile("(?i)jdlb");
			    Pattern mInterface = Pattern.compile("(?i)interface");
			    if (xwlb.matcher(vlink).find())
				{
					PerformReserveIntent = new Intent(ScenicIndexActivity.this,
							NewsDetailsActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				}else if (yclb.matcher(vlink).find())
				{
					PerformReserveIntent = new Intent(ScenicIndexActivity.this,
							PerformMainActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				}else if (jdlb.matcher(vlink).find())
				{
					PerformReserveIntent = new Intent(ScenicIndexActivity.this,
							ScenicMainActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				}else if (mInterface.matcher(vlink).find())
				{
					PerformReserveIntent = new Intent(ScenicIndexActivity.this,
							MorePromotionActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				}
				
			}
			
		});
		// Starts before any banner view exists; views are added later when the request returns.
		bl.startScroll();
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.scenicindex);
	}

	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		// Holds a string resource id, not the URL text.
		reqVo.requestUrl = R.string.GetScenicBanner;
		reqVo.context = context;
		reqVo.jsonParser = new ScenicBannerParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<ScenicBannerVo>>() {

					@Override
					public void processData(List<ScenicBannerVo> data,
							boolean result) {
						// With null data the carousel stays empty and scenicBanner stays null.
						if (data != null) {
							scenicBanner = data;
							InitBanner();
						}
					}
				});
	}

	private void InitBanner() {
		// An empty list adds no views.
		if (scenicBanner.size() > 0) {
			for (int i = 0; i < scenicBanner.size(); i++) {
				Createimageview(scenicBanner.get(i).getBannersrc());
			}
		}
	}

	private void Createimageview(String url) {
		final ImageView iv = new ImageView(this);
		// Each banner fills the carousel's width and wraps its height.
		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		String imgUrl = context.getString(R.string.img_host).concat(url);
		// Cache file name is the MD5 of the full image URL, matching the scheme used elsewhere.
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imgUrl));
		iv.setTag(imagePath);
		// The callback captures this banner's own ImageView, so a late bitmap lands on the right
		// child.
		Bitmap bitmap = ImageUtil.loadImage(imagePath, imgUrl, new ImageUtil.ImageCallback() {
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
		// Adding in list order keeps each view's index aligned with scenicBanner.
		bl.addView(iv, p);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onPause() {
		// Stops the carousel while the screen is not in front.
		bl.stopScroll();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// Android calls onResume after onRestart, so this check keeps the second call from
		// starting the scroll again.
		if (!bl.isScrolling()) {
			bl.startScroll();
		}
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		// Also restarts after a plain pause, which does not pass through onRestart.
		if (!bl.isScrolling()) {
			bl.startScroll();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Stopped again here so the carousel never scrolls while the screen is hidden.
		bl.stopScroll();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Final stop before the activity is torn down.
		bl.stopScroll();
		super.onDestroy();
	}
}
