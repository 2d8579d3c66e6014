/*
 * Shows a grid of performance categories under a scrolling image banner, and returns the chosen
 * category name to the activity that opened it. The banner items come from the "banner"
 * Serializable extra. InitBanner adds one ImageView per item, and a tap opens a different screen
 * depending on the item's vlink. processLogic fetches the category list through getDataFromServer
 * with PerformClassParser, and its callback stores the list in List and binds the grid. Tapping a
 * category whose number is nonzero finishes the activity with RESULT_OK and puts the name in the
 * "typestr" extra.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.PerformClassAdater;
import com.quaviza.parser.PerformClassParser;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.PerformClassVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.performBanner;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/*
 * 
 * 演出分类
 * 
 */
public class PerformClassActivity extends BaseActivity {
	/**
	 * Categories from the server. This stays null until the request callback sets it, and the grid
	 * click handler indexes it by item position.
	 */
	private List<PerformClassVo> List;
	/**
	 * Banner items taken from the intent. InitBanner calls size() on this list, so the "banner"
	 * extra must be present.
	 */
	private List<performBanner> BannerList;
	private GridView gridview;
	private BannerLayout bannerLayout;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void findViewById() {

		((TextView) findViewById(R.id.topAccountTitle)).setText("演出分类");
		gridview = (GridView) findViewById(R.id.mGridView_class);

		BannerList = (List<performBanner>) getIntent().getSerializableExtra(
				"banner");
		bannerLayout = (BannerLayout) findViewById(R.id.indexbannermain);
		bannerLayout.startScroll();

		bannerLayout.setOnItemClickListener(new BannerLayout.OnItemClickListener() {

			private Intent PerformReserveIntent;

			@Override
			public void onClick(int index, View view) {
				// index is the banner position. InitBanner adds views in list order, so the same
				// index picks the matching BannerList entry.
				String vlink = BannerList.get(index).getVlink();
				// Each pattern is case-insensitive and find() matches anywhere in vlink. The
				// checks run in the order xwlb, yclb, jdlb, interface, and the first match wins: a
				// vlink containing both "yclb" and "jdlb" opens PerformMainActivity. If vlink
				// matches none of them, the tap does nothing.
				Pattern xwlb = Pattern.compile("(?i)xwlb");
				Pattern yclb = Pattern.compile("(?i)yclb");
				Pattern jdlb = Pattern.compile("(?i)jdlb");
				Pattern mInterface = Pattern.compile("(?i)interface");
				if (xwlb.matcher(vlink).find()) { // 新闻类别
					PerformReserveIntent = new Intent(PerformClassActivity.this,
							NewsDetailsActivity.class);
					Bundle bundle = new Bundle();
					// The whole vlink string is sent as "id". The Bundle is empty, so putExtras
					// adds nothing beyond this extra.
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				} else if (yclb.matcher(vlink).find()) { // 演出类别
					PerformReserveIntent = new Intent(PerformClassActivity.this,
							PerformMainActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				} else if (jdlb.matcher(vlink).find()) { // 景点类别
					PerformReserveIntent = new Intent(PerformClassActivity.this,
							ScenicMainActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				} else if (mInterface.matcher(vlink).find()) { // 活动类别
					PerformReserveIntent = new Intent(PerformClassActivity.this,
							MorePromotionActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);
					startActivity(PerformReserveIntent);
				}
			}
		});
		InitBanner();// 完成图片轮播
	}

	private void InitBanner() {
		// Views are added in list order, one per banner item, so a view's index equals its
		// BannerList index.
		if (BannerList.size() > 0) {
			for (int i = 0; i < BannerList.size(); i++) {
				Createimageview(BannerList.get(i).getVpic());
			}
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.perform_class);
	}

	@Override
	protected void processLogic() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		// requestUrl holds a string resource id, not the URL text itself. The data map is sent
		// empty, so no request parameters go with it.
		reqVo.requestUrl = R.string.GetPerformClass;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PerformClassParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<PerformClassVo>>() {
					@Override
					public void processData(List<PerformClassVo> classes,
							boolean result) {
						// A null result leaves List unchanged and the grid without an adapter.
						if (classes != null) {
							List = classes;
							BindGridView();
						}

					}
				});
	}

	// 添加图片到轮播窗口
	private void Createimageview(String url) {
		final ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The full URL is img_host followed by the relative path. The cache file name is the md5
		// of that full URL, so the same image always maps to the same file, which is also stored
		// as the view's tag.
		String imageUrl = context.getString(R.string.img_host).concat(url);
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		iv.setTag(imagePath);
		// Returns the bitmap when it is already available. Otherwise it returns null and later
		// calls loadImage, which sets the image on the captured view.
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(
				ImageUtil.md5(imageUrl), imagePath, imageUrl,
				new ImageUtil.ImageCallback() {
					@Override
					public void loadImage(Bitmap bitmap, String imagePath) {
						iv.setImageBitmap(bitmap);
					}
				});

		// A missing bitmap shows the product_loading placeholder until the callback replaces it.
		if (bitmap == null) {
			iv.setImageResource(R.drawable.product_loading);
			iv.setBackgroundDrawable(null);
		} else {
			iv.setImageBitmap(bitmap);
			iv.setBackgroundDrawable(null);
		}

		// Each image fills the banner's width and keeps its own height.
		bannerLayout.addView(iv, p);
	}

	private void BindGridView() {
		PerformClassAdater performcslsadapter = new PerformClassAdater(List,
				gridview, context);
		gridview.setAdapter(performcslsadapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowid) {
				// Categories with number 0 ignore taps. For any other category, the name goes back
				// to the caller and this screen closes.
				if (List.get(position).getNumber() != 0) {
					Intent i = new Intent();
					i.putExtra("typestr", List.get(position).getCname());
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
	}

	@Override
	protected void setListener() {

	}

}
