/*
 * Serves as the movie section's start screen, with a ticket list, a banner carousel and a tab row
 * leading to the other sections. processLogic loads the ticket list, and only after that response
 * arrives does InitBannerdata request the banner entries. InitBannerUi then adds one ImageView per
 * entry to the BannerLayout. A banner tap uses its index to look up the entry in scenicBanner, so
 * the views must be added in that list's order. A list tap opens MovieIndexMainActivity with the
 * ticket attached to the tapped row. The lifecycle overrides start and stop the banner's automatic
 * scrolling.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.MovieTicketListAdapter;
import com.quaviza.parser.MovieTicketListParser;
import com.quaviza.parser.ScenicBannerParser;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.MovieTicketListVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.ScenicBannerVo;

import java.util.HashMap;
import java.util.List;

public class MovieIndexActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView xlistview;
	private Intent intentGo;
	private BannerLayout bl;
	private List<ScenicBannerVo> scenicBanner;

	/**
	 * The hot-movie tab opens its list without finishing this screen, so Back returns here. The
	 * other tabs replace this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.texthotmovie:
			intentGo = new Intent(MovieIndexActivity.this, MovieListActivity.class);
			MovieIndexActivity.this.startActivity(intentGo);
			break;
		case R.id.txt_perform:
			intentGo = new Intent(MovieIndexActivity.this, performxlistActivity.class);
			MovieIndexActivity.this.startActivity(intentGo);
			finish();
			break;
		case R.id.txt_scenic:
			intentGo = new Intent(MovieIndexActivity.this, ScenicIndexMainActivity.class);
			MovieIndexActivity.this.startActivity(intentGo);
			finish();
			break;
		case R.id.txt_air:
			Intent AirmainIntent = new Intent(MovieIndexActivity.this, AirTicketMainActivity.class);
			MovieIndexActivity.this.startActivity(AirmainIntent);
			finish();
			break;
		// The train tab opens GroupbuyxlistActivity.
		case R.id.txt_train:
			intentGo = new Intent(MovieIndexActivity.this, GroupbuyxlistActivity.class);
			MovieIndexActivity.this.startActivity(intentGo);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViewById() {
		xlistview = (ListView) findViewById(R.id.xlivPerform);
		bl = (BannerLayout) findViewById(R.id.indexbannermain);
		((TextView) findViewById(R.id.txt_scenic)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_air)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_train)).setOnClickListener(this);
		((TextView) findViewById(R.id.txt_perform)).setOnClickListener(this);
		((TextView) findViewById(R.id.texthotmovie)).setOnClickListener(this);
		// Marks the movie tab as the selected one.
		LinearLayout lly_movie = (LinearLayout) findViewById(R.id.lly_movie);
		SetllyBackgroundColor(lly_movie);
		// scenicBanner stays null until the banner response arrives. Because there are no banner
		// children before that, no tap can reach this lookup earlier.
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {

			@Override
			public void onClick(int index, View childView) {
				Intent MovieDetailsIntent = new Intent(MovieIndexActivity.this,
						MovieDetailsActivity.class);
				MovieDetailsIntent.putExtra("id",
						scenicBanner.get(index).getBannerid());
				startActivity(MovieDetailsIntent);
			}
		});
	}

	/**
	 * Paints all five tabs black and then paints the given one orange. For example, passing
	 * lly_movie leaves four black tabs and one orange. If lly_perform is missing from the layout,
	 * nothing is changed at all.
	 */
	@Override
	public void SetllyBackgroundColor(LinearLayout llythis) {
		LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform);
		LinearLayout lly_air = (LinearLayout) findViewById(R.id.lly_air);
		LinearLayout lly_scenic = (LinearLayout) findViewById(R.id.lly_scenic);
		LinearLayout lly_movie = (LinearLayout) findViewById(R.id.lly_movie);
		LinearLayout lly_train = (LinearLayout) findViewById(R.id.lly_train);
		if (lly_perform != null) {
			lly_air.setBackgroundColor(getResources().getColor(
					android.R.color.black));
			lly_perform.setBackgroundColor(getResources().getColor(
					android.R.color.black));
			lly_scenic.setBackgroundColor(getResources().getColor(
					android.R.color.black));
			lly_movie.setBackgroundColor(getResources().getColor(
					android.R.color.black));
			lly_train.setBackgroundColor(getResources().getColor(
					android.R.color.black));
			llythis.setBackgroundColor(getResources().getColor(
					R.color.orange));
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.movieindex);
	}

	@Override
	protected void processLogic() {
		showTopPro = true;
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadMovieTicketList;
		reqVo.context = context;
		// The ticket list is requested with no parameters.
		reqVo.requestDataMap = new HashMap<String, String>();
		reqVo.jsonParser = new MovieTicketListParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<MovieTicketListVo>>() {
					private List<MovieTicketListVo> List;
					private MovieTicketListAdapter movielistadapter;

					@Override
					public void processData(
							List<MovieTicketListVo> data,
							boolean flag) {
						// The list is handed to the adapter exactly as received. The banner
						// request starts only from here, so the two requests run one after the
						// other.
						List = data;
						movielistadapter = new MovieTicketListAdapter(List,
								xlistview, context);
						xlistview.setAdapter(movielistadapter);
						InitBannerdata();
					}
				});
	}

	private void InitBannerdata() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetMovieBanner;
		reqVo.context = context;
		reqVo.jsonParser = new ScenicBannerParser();
		super.getDataFromServer(reqVo, new DataCallback<List<ScenicBannerVo>>() {
			@Override
			public void processData(List<ScenicBannerVo> data,
					boolean flag) {
				// A null result leaves scenicBanner null, and the banner stays empty.
				if (data != null) {
					scenicBanner = data;
					InitBannerUi();
				}
			}
		});
	}

	private void InitBannerUi() {
		// Entries are turned into views in list order, so banner child i matches
		// scenicBanner.get(i).
		if (scenicBanner.size() > 0) {
			for (int i = 0; i < scenicBanner.size(); i++) {
				Createimageview(scenicBanner.get(i).getBannersrc());
			}
		}
	}

	private void Createimageview(String Bannersrc) {
		// The view is final so that the image callback can set its bitmap when it arrives later.
		final ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The URL and cache key are built the same way as the detail poster's, so a shared image
		// is stored in a single cache file.
		String imgUrl = context.getString(R.string.img_host).concat(Bannersrc);
		String path = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imgUrl));
		iv.setTag(path);
		Bitmap b = BitmapCache.getInstance().getBitmap(
				ImageUtil.md5(imgUrl), path, imgUrl,
				new ImageUtil.ImageCallback() {
					@Override
					public void loadImage(Bitmap bitmap, String path) {
						iv.setImageBitmap(bitmap);
					}
				});
		// Both branches clear the view's background, so only the image or the placeholder is
		// visible.
		if (b == null) {
			iv.setImageResource(R.drawable.product_loading);
			iv.setBackgroundDrawable(null);
		} else {
			iv.setImageBitmap(b);
			iv.setBackgroundDrawable(null);
		}
		// Each banner image fills the parent's width and takes its height from its content.
		bl.addView(iv, p);
	}

	@Override
	protected void setListener() {
		xlistview.setOnScrollListener(this);
		xlistview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Rows without the ticket tag are ignored.
		if (view.getTag(R.id.tag_movieTicket_List_item) != null) {
			String id = ((MovieTicketListVo) view
					.getTag(R.id.tag_movieTicket_List_item)).getId();
			Intent MovieMainIntent = new Intent(MovieIndexActivity.this,
					MovieIndexMainActivity.class);
			Bundle bundle = new Bundle();
			// The target receives the whole serialized ticket record under "movieticketvo" and its
			// id separately under "id".
			bundle.putSerializable("movieticketvo",
					(MovieTicketListVo) view
							.getTag(R.id.tag_movieTicket_List_item));
			MovieMainIntent.putExtra("id", id);
			MovieMainIntent.putExtras(bundle);
			startActivity(MovieMainIntent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Pause, stop and destroy each stop the scrolling. Calling it again in a later callback keeps
	 * the banner stopped.
	 */
	@Override
	protected void onPause() {
		bl.stopScroll();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// After a restart, Android calls onStart and then onResume, so the isScrolling check keeps
		// onResume from starting the scroll a second time.
		if (!bl.isScrolling()) {
			bl.startScroll();
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The first resume after creation starts the banner scrolling, even before any banner
		// images have arrived.
		if (!bl.isScrolling()) {
			bl.startScroll();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		bl.stopScroll();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		bl.stopScroll();
		super.onDestroy();
	}
}
