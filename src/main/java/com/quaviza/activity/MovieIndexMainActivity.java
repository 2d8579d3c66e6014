/*
 * Shows one movie voucher across three swipeable pages: booking details, notice and summary.
 * findViewById inflates the three page views and the main layout, attaches GuidePageAdapter to a
 * ViewPager and makes the three tab labels clickable. processLogic requests the voucher by the id
 * extra and fills the booking page through BindV1UI. Tab taps and swipes both go through the
 * pager: onClick moves it, and GuidePageChangeListener highlights the matching tab bar and, for
 * the notice and summary pages, fetches their HTML into a WebView until a fetch succeeds. The
 * booking button passes the loaded voucher to the order screen and closes this one.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.MovieTicketParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.MovieTicketListVo;
import com.quaviza.vo.MovieTicketVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.order.OrderMoviceTicketSubmitFirtstActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieIndexMainActivity extends BasePageView {
	/**
	 * Page roots for booking, notice and summary, in pager order; BindV1UI and the page listener
	 * look up child views inside them.
	 */
	private View v1, v2, v3;
	/**
	 * Voucher returned by the server; it is null until the request in processLogic answers with a
	 * non-null object, and the booking button only gets its listener after it is set.
	 */
	private MovieTicketVo movieticket;
	private MovieTicketListVo movieticklistvo;
	/**
	 * Voucher id from the launching intent, sent as the id parameter in all three requests.
	 */
	private String cid;
	private ArrayList<View> pageViews;
	private ViewGroup main;
	private ViewPager viewPager;
	private LinearLayout lly1, lly2, lly3;
	private Intent intentGo;
	private ImageView picimage;
	/**
	 * Each flag is set only after its page's HTML arrives, so a null response lets the next visit
	 * to that page request it again, while a loaded page is not fetched twice.
	 */
	private boolean isOpenNotice = false;
	private boolean isOpenSummary = false;
	/**
	 * 图片加载回调
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			// Receives the bitmap once ImageUtil finishes loading it; picimage is assigned in
			// BindV1UI before the load starts, so it is already set when this runs.
			picimage.setImageBitmap(bitmap);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the whole voucher as a Serializable extra, then finishes so this screen is not
		// left under the order screen.
		case R.id.movieticket_booking_imagebtn:	
			intentGo = new Intent(this,OrderMoviceTicketSubmitFirtstActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("movieticketvo", movieticket);
			intentGo.putExtras(bundle);
			startActivity(intentGo);
			finish();
			break;
		// Tab labels map to pager positions 0, 1 and 2; when the page changes, onPageSelected does
		// the highlighting and loading.
		case R.id.txt_movieticket_booking:
			viewPager.setCurrentItem(0);
			break;
		case R.id.txt_movieticket_notice:
			viewPager.setCurrentItem(1);
			break;
		case R.id.txt_movieticket_summary:
			viewPager.setCurrentItem(2);
			break;
		}
	}

	@Override
	protected void findViewById() {
		movieticklistvo = (MovieTicketListVo)getIntent().getSerializableExtra(
				"movieticketvo");
		/* 加载Pages */		
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// The order of the adds fixes the positions: 0 booking, 1 notice, 2 summary, matching the
		// cases in onClick and onPageSelected.
		v1 = inflater.inflate(R.layout.movieticket_item_booking, null);//预订
		v2 = inflater.inflate(R.layout.scenic_item_notice, null);// 须知
		v3 = inflater.inflate(R.layout.scenic_item_summary, null);// 简介
		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);		
		// The root is inflated by hand so its children can be looked up through main, both here
		// and in the listeners.
		main = (ViewGroup)inflater.inflate(R.layout.movieticket_main, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);		
		setContentView(main);
		
		//添加栏目层
		lly1 = (LinearLayout) main.findViewById(R.id.lly_movieticket_booking);
		lly2 = (LinearLayout) main.findViewById(R.id.lly_movieticket_notice);
		lly3 = (LinearLayout) main.findViewById(R.id.lly_movieticket_summary);
		
		super.SetBaseMain(main);		
		showTopPro = true;
		
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		((TextView) main.findViewById(R.id.top_title)).setText("电影兑换券");
		// Page 0 is shown first, so its bar starts highlighted without waiting for onPageSelected.
		lly1.setBackgroundColor(getResources().getColor(R.color.orange));
		
		((TextView) main.findViewById(R.id.txt_movieticket_booking))
				.setOnClickListener(this);
		((TextView) main.findViewById(R.id.txt_movieticket_notice))
				.setOnClickListener(this);
		((TextView) main.findViewById(R.id.txt_movieticket_summary))
				.setOnClickListener(this);
	}
	
	/**
	 * 清除所有栏目层背景色
	 */
	private void Clearlly() {
		// Resets all three bars so only the one highlighted afterwards stays orange.
		lly1.setBackgroundColor(getResources().getColor(android.R.color.black));
		lly2.setBackgroundColor(getResources().getColor(android.R.color.black));
		lly3.setBackgroundColor(getResources().getColor(android.R.color.black));
	}

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void processLogic() {
		cid = getIntent().getStringExtra("id");

		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetMovieTicketByid;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", cid);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new MovieTicketParser();
		super.getDataFromServer(reqVo, new DataCallback<MovieTicketVo>() {
			public void processData(MovieTicketVo object, boolean result) {
				// A null result leaves the booking page unfilled and its button without a
				// listener.
				if (object != null) {
					movieticket = object;
					BindV1UI();
				}
			}
		});
	}
	
	private void BindV1UI() {
		((TextView) v1.findViewById(R.id.txt_movieticket_booking_title))
				.setText(movieticket.getTitle());
		((TextView) v1.findViewById(R.id.txt_movieticket_booking_type))
				.setText(movieticket.getType());
		((TextView) v1.findViewById(R.id.txt_movieticket_booking_srcprice))
				.setText(movieticket.getSrcprice()+"元");
		((TextView) v1.findViewById(R.id.txt_movieticket_booking_price))
				.setText(movieticket.getPrice()+"元");
		picimage = (ImageView)v1.findViewById(R.id.movieticket_booking_pic);
		((ImageButton) v1.findViewById(R.id.movieticket_booking_imagebtn))
		.setOnClickListener(this);
		
		// The full image URL is the img_host string plus pic2, and its MD5 names the cache file,
		// so the same URL always maps to the same path in ImageUtil's cache directory.
		String imageUrl = context.getString(R.string.img_host).concat(movieticket.getPic2());
		String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imageUrl));		
		Bitmap bitmap = ImageUtil.loadImage(imagePath, imageUrl, callback);		
		// A null return means the image is not available yet; the loading placeholder shows until
		// the callback swaps in the bitmap.
		if (bitmap == null) {
			picimage.setImageResource(R.drawable.product_loading);
		} else {
			picimage.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void setListener() {
		
	}
	
	/*************Pager适配器 ***************************************/
	class GuidePageAdapter extends PagerAdapter {
		// 获得当前界面数
		public int getCount() {
			return pageViews.size();
		}

		// 判断是否由对象生成
		public boolean isViewFromObject(View view, Object object) {
			// Pages are their own keys, since instantiateItem returns the very view it added.
			return view == object;
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		// 销毁position位置的界面
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		public void finishUpdate(View arg0) {
		}

		// 实例化position
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// Views come from pageViews instead of being inflated per call, so content already
			// bound into v1, v2 and v3 survives the pager removing and re-adding them.
			return pageViews.get(position);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				Clearlly();
				lly1.setBackgroundColor(getResources().getColor(R.color.orange));
				break;
			case 1:				
				Clearlly();
				lly2.setBackgroundColor( getResources().getColor(R.color.orange));
				// The WebView is looked up before the request and captured as final so the
				// asynchronous callback can load into it.
				final WebView wvnotice =(WebView) v2.findViewById(R.id.web_scenic_notice); 
				if (!isOpenNotice) {
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = R.string.GetMovieTicketNoticeById;
					reqVo.context = context;
					HashMap<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("id", cid);
					reqVo.requestDataMap = requestDataMap;
					reqVo.jsonParser = new ResultOrderParser();
					getDataFromServer(reqVo, new DataCallback<String>() {
						public void processData(String object, boolean result) {
							if (object != null) {
								isOpenNotice = true;
								String spec = object;								
								// The HTML string is loaded with a fixed base URL so relative
								// references inside it resolve against that host.
								wvnotice.loadDataWithBaseURL("http://www.ticketshop.example", spec, "text/html", "utf-8", null);
							}
						}
					});
				}		
				break;
			case 2:
				Clearlly();
				lly3.setBackgroundColor(getResources().getColor(R.color.orange));
				final WebView wvsummary =(WebView) v3.findViewById(R.id.web_scenic_summary); 
				// Same flow as the notice page, against GetMovieticketHotPlayById and its own
				// flag.
				if (!isOpenSummary) {
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = R.string.GetMovieticketHotPlayById;
					reqVo.context = context;
					HashMap<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("id", cid);
					reqVo.requestDataMap = requestDataMap;
					reqVo.jsonParser = new ResultOrderParser();
					getDataFromServer(reqVo, new DataCallback<String>() {
						public void processData(String object, boolean result) {
							if (object != null) {
								isOpenSummary = true;
								String spec = object;								
								wvsummary.loadDataWithBaseURL("http://www.ticketshop.example", spec, "text/html", "utf-8", null);
							}
						}
					});
				}
				break;
			}
		}
	}

}
