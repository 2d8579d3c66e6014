/*
 * Activity that shows one performance in four swipeable pages: reserve details, seating plan,
 * venue, and comments, each with a tab strip that turns red when its page is selected.
 * findViewById inflates the four page views and wires the pager. processLogic fetches the
 * performance by id, stores performDetails and performInfo, and fills the reserve page. The other
 * pages are filled each time they are selected in onPageSelected. onClick dispatches tab, booking,
 * call, seat, map and comment-submit taps, and several of these read performDetails or
 * txtComments, so they depend on the fetch having completed or the comments page having been
 * selected.
 */
package com.quaviza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.adapter.CommentsInfoAdapter;
import com.quaviza.parser.CommentsInfoParser;
import com.quaviza.parser.CommentsReturnParser;
import com.quaviza.parser.PerformInfoAndDetailsParser;
import com.quaviza.util.DragImageView;
import com.quaviza.util.ImageUtil;
import com.quaviza.util.Logger;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.CommentsInfo;
import com.quaviza.vo.CommentsReturn;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.order.OrderSubmitFirstActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformMainActivity extends BasePageView implements
		AbsListView.OnScrollListener {
	/**
	 * Tag passed to Logger when the request id is logged in processLogic.
	 */
	private String TAG = "PerformMainActivity";
	private ViewGroup main;
	private ViewPager viewPager;
	/**
	 * Holds the four inflated pages in pager order; GuidePageAdapter and onPageSelected both treat
	 * list index as page position.
	 */
	private ArrayList<View> pageViews;

	private PerformInfo performInfo;
	private PerformDetails performDetails;

	/**
	 * v1 to v4 are the reserve, seating plan, venue and comments pages, in the same order as
	 * pageViews.
	 */
	private View v1, v2, v3, v4;
	/**
	 * Tab strip backgrounds: Clearlly paints all of them black, then the selected page's strip is
	 * painted red.
	 */
	private LinearLayout lly1, lly2, lly3, lly4;
	private TextView reserve, venue, plan, comments;
	// 预定
	private ImageView imgReserve;
	private ImageButton booking, callphone, onlineseat;
	// 评论
	private int page = 1, rows = 10, mCount = 1, pCount = 0;
	/**
	 * One past the index of the last visible comment row, set by onScroll and compared to the
	 * adapter count when scrolling stops.
	 */
	private int mLastItem = 0;
	private CommentsInfoAdapter commentsInfoAdapter;
	private List<CommentsInfo> list;
	private ListView listView;
	private EditText txtComments;
	private ImageButton btnComments;

	@Override
	public void onClick(View v) {
		// Tab taps only move the pager, and the page highlight and content follow from
		// GuidePageChangeListener.onPageSelected. The second tab selects page 1, which holds the
		// seating plan layout.
		switch (v.getId()) {
		case R.id.txt_perform_reserve:
			viewPager.setCurrentItem(0);
			break;
		case R.id.txt_perform_venue:
			viewPager.setCurrentItem(1);
			break;
		case R.id.txt_perform_plan:
			viewPager.setCurrentItem(2);
			break;
		case R.id.txt_perform_comments:
			viewPager.setCurrentItem(3);
			break;
		case R.id.btn_booking:// 预定
			// Booking does nothing when the sales status equals the fixed registration-status
			// string.
			if (!"预订登记".equals(performDetails.getSalesStatus())) {
				// Without sorting, go straight to order submission and finish this screen. With
				// sorting, open SelectPerformSort and keep this screen on the back stack. Both
				// receive the same two serialized extras.
				if (!performDetails.isIssort()) {
					Intent detail = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("PerformDetails", performDetails);
					bundle.putSerializable("PerformInfo", performInfo);
					detail.putExtras(bundle);
					detail.setClass(this, OrderSubmitFirstActivity.class);
					startActivity(detail);
					finish();
				} else {
					Intent detail = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("PerformDetails", performDetails);
					bundle.putSerializable("PerformInfo", performInfo);
					detail.putExtras(bundle);
					detail.setClass(this, SelectPerformSort.class);
					startActivity(detail);
				}
			}
			break;
		case R.id.btn_callphone:// 拨打电话
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("是否拨打");
			builder.setMessage("订票热线:0123-4567890");
			// ACTION_DIAL opens the dialer prefilled with the number and does not place the call
			// itself. If starting it throws, the exception is caught and nothing else happens.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						Intent dialInten = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:01234567890"));
						startActivity(dialInten);
					} catch (Exception e) {
					}
				}
			});
			// The empty listener is enough because AlertDialog dismisses itself when a button is
			// pressed.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builder.create(); // 创建对话框.
			dialog.show(); // 显示对话框
			break;
		case R.id.btn_onlineseat:// 在线选座
			Intent intentSeat = new Intent(this, MoreSeateActivity.class);
			// The seat screen gets only the performance id from performInfo, not the details
			// object.
			intentSeat.putExtra("id", performInfo.getId());
			startActivity(intentSeat);
			break;
		case R.id.llyorderdetails:// 订购须知
			Intent intent = new Intent(this,
					OrderDetailsIntroduceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PerformDetails", performDetails);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.lly_item_serverAddress:// 服务网点地址
			// Both the service-address row on the reserve page and the venue-address row on the
			// venue page open the same map screen. They do so only when a venue map value is
			// present, passing it with the venue name as the title.
			if (!TextUtils.isEmpty(performDetails.getVenuesMap())) {
				Intent intentmap = new Intent(this, MapLocationActivity.class);
				intentmap.putExtra("map", performDetails.getVenuesMap());
				intentmap.putExtra("title", performDetails.getVenues());
				startActivity(intentmap);
			}
			break;
		case R.id.llyVenuesAddress:// 场馆地址
			if (!TextUtils.isEmpty(performDetails.getVenuesMap())) {
				Intent intentmap = new Intent(this, MapLocationActivity.class);
				intentmap.putExtra("map", performDetails.getVenuesMap());
				intentmap.putExtra("title", performDetails.getVenues());
				startActivity(intentmap);
			}
			break;
		case R.id.btn_comments_questions:// 提交评论
			String comments = txtComments.getText().toString();
			// An empty comment shows a prompt and makes the field focusable again instead of
			// posting. txtComments exists only after the comments page has been selected.
			if (TextUtils.isEmpty(comments)) {
				Toast.makeText(this, "请输入提问内容", Toast.LENGTH_LONG).show();
				txtComments.setFocusable(true);
				txtComments.setFocusableInTouchMode(true);
			} else {
				PostComments();
			}
			break;
		}
	}

	/**
	 * Posts the performance id and the current input text. The reply is a list whose first
	 * element's result text is shown as a toast, and the input is cleared only when a non-empty
	 * reply arrives. The comment list is not reloaded afterward.
	 */
	private void PostComments() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.SetComments;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", performInfo.getId());
		requestDataMap.put("content", txtComments.getText().toString());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new CommentsReturnParser();

		BasePageView.DataCallback<List<CommentsReturn>> callback = new DataCallback<List<CommentsReturn>>() {
			@Override
			public void processData(List<CommentsReturn> replies,
					boolean result) {
				if (replies != null && replies.size() > 0) {
					Toast.makeText(getApplicationContext(),
							replies.get(0).getResult(), Toast.LENGTH_SHORT)
							.show();
					txtComments.setText("");
				}
			}
		};
		super.getDataFromServer(reqVo, callback);
	}

	@Override
	protected void findViewById() {
		// 将要分页显示的View装入数组中
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Inflation order fixes page positions: 0 reserve, 1 seating plan, 2 venue, 3 comments.
		v1 = inflater.inflate(R.layout.performitemserve, null);
		v2 = inflater.inflate(R.layout.performitemseatingpan, null);
		v3 = inflater.inflate(R.layout.performitemvenues, null);
		v4 = inflater.inflate(R.layout.performitemcomments, null);
		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);
		pageViews.add(v4);
		// 取得ViewPager
		main = (ViewGroup) inflater.inflate(R.layout.performain, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);		
		// The pager layout becomes the content view and is also handed to the base class through
		// SetBaseMain.
		setContentView(main);
		super.SetBaseMain(main);
		showTopPro = true;
		// 设置适配器
		viewPager.setAdapter(new GuidePageAdapter());
		// 设置监听事件
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		lly1 = (LinearLayout) main.findViewById(R.id.lly_perform_reserve);
		lly2 = (LinearLayout) main.findViewById(R.id.lly_perform_venue);
		lly3 = (LinearLayout) main.findViewById(R.id.lly_perform_plan);
		lly4 = (LinearLayout) main.findViewById(R.id.lly_perform_comments);
		reserve = (TextView) main.findViewById(R.id.txt_perform_reserve);
		venue = (TextView) main.findViewById(R.id.txt_perform_venue);
		plan = (TextView) main.findViewById(R.id.txt_perform_plan);
		comments = (TextView) main.findViewById(R.id.txt_perform_comments);
		reserve.setOnClickListener(this);
		venue.setOnClickListener(this);
		plan.setOnClickListener(this);
		comments.setOnClickListener(this);
		TextView title = (TextView) main.findViewById(R.id.top_title);
		title.setText(R.string.title_perform);
		// Page 0 is shown first, so its strip starts red without waiting for a page-selected
		// event.
		lly1.setBackgroundColor(getResources().getColor(R.color.red));
		// 服务网点地址
		((LinearLayout) v1.findViewById(R.id.lly_item_serverAddress))
				.setOnClickListener(this);
	}

	/**
	 * Resets every tab strip to black, and each onPageSelected case calls it before painting one
	 * strip red.
	 */
	private void Clearlly() {
		int black = getResources().getColor(android.R.color.black);
		lly1.setBackgroundColor(black);
		lly2.setBackgroundColor(black);
		lly3.setBackgroundColor(black);
		lly4.setBackgroundColor(black);
	}

	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void processLogic() {
		performInfo = (PerformInfo) getIntent().getSerializableExtra(
				"PerformInfo");
		// A plain "id" extra takes precedence, and otherwise the id comes from the PerformInfo
		// extra.
		String vid = getIntent().getStringExtra("id");
		String id = vid != null ? vid : performInfo.getId();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetPerform;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("id", id);
		Logger.d(TAG, id);
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new PerformInfoAndDetailsParser();

		BasePageView.DataCallback<Map<String, Object>> callback = new DataCallback<Map<String, Object>>() {

			@Override
			public void processData(Map<String, Object> reply,
					boolean result) {
				@SuppressWarnings("unchecked")
				List<PerformDetails> list = (List<PerformDetails>) reply
						.get("performDetails");
				// Only the first PerformDetails of the parsed list is used.
				performDetails = list.get(0);
				// The intent's PerformInfo is replaced by the one from the server, when it sends one.
				// With neither, InitReservePage skips the date, venue and price fields.
				PerformInfo info = (PerformInfo) reply.get("performInfo");
				if (info != null)
					performInfo = info;
				InitReservePage();
			}

		};
		super.getDataFromServer(reqVo, callback);

	}

	/**
	 * Fills page 0 from performDetails and, when present, performInfo, then attaches click
	 * listeners to its buttons. It reads v1, so findViewById must already have inflated the pages.
	 */
	private void InitReservePage() {
		TextView txt_reserve_title = (TextView) v1
				.findViewById(R.id.txt_reserve_title);
		txt_reserve_title.setText(performDetails.getDetailTitle());

		TextView txt_reserve_name = (TextView) v1
				.findViewById(R.id.txt_reserve_name);
		txt_reserve_name.setText(performDetails.getSalesStatus());
		LinearLayout mDecpriceLay = (LinearLayout) v1
				.findViewById(R.id.lly_reserve_decprice);
		// The discount row is visible only when isdecprice holds. Its label text changes only when
		// isded also holds, and otherwise it keeps the layout's text.
		if (performDetails.isIsdecprice()) {
			mDecpriceLay.setVisibility(View.VISIBLE);
			if (performDetails.isIsded()) {
				TextView mRecash = (TextView) v1
						.findViewById(R.id.performit_serve_recash_txt);
				mRecash.setText("抵");
			}
		} else {
			mDecpriceLay.setVisibility(View.GONE);
		}

		if (performInfo != null) {
			TextView txt_reserve_date = (TextView) v1
					.findViewById(R.id.txt_reserve_date);
			txt_reserve_date.setText(performInfo.getDate());
			TextView txt_reserve_venues = (TextView) v1
					.findViewById(R.id.txt_reserve_venues);
			txt_reserve_venues.setText(performInfo.getVenues());
			TextView txt_reserve_price = (TextView) v1
					.findViewById(R.id.txt_reserve_price);
			txt_reserve_price.setText(performInfo.getPrice());
		}
		TextView mIntegral = (TextView) v1
				.findViewById(R.id.txt_reserve_integral);
		mIntegral.setText(performDetails.getIntegraltitle());
		// 订购须知
		LinearLayout llyorderdetails = (LinearLayout) v1
				.findViewById(R.id.llyorderdetails);
		llyorderdetails.setOnClickListener(this);
		System.out.println("1111");
		TextView mPerformdetails = (TextView) v1
				.findViewById(R.id.text_perform_details);
		mPerformdetails.setText(performDetails.getPerformDetails());
		// 预定
		booking = (ImageButton) v1.findViewById(R.id.btn_booking);
		callphone = (ImageButton) v1.findViewById(R.id.btn_callphone);
		onlineseat = (ImageButton) v1.findViewById(R.id.btn_onlineseat);
		booking.setOnClickListener(this);
		callphone.setOnClickListener(this);
		onlineseat.setOnClickListener(this);
		imgReserve = (ImageView) v1.findViewById(R.id.ima_reserve_iamge);
		if (performDetails != null) {
			// The image URL is img_host followed by the relative path, and the cache path is the
			// cache directory followed by the MD5 of that full URL. The same scheme is used for
			// the seating plan and venue images.
			String imageUrl = context.getString(R.string.img_host).concat(
					performDetails.getBigImageUrl());
			String imagePath = ImageUtil.getCacheImgPath().concat(
					ImageUtil.md5(imageUrl));
			imgReserve.setTag(imagePath);
			Bitmap bmp = ImageUtil.loadImage(imagePath, imageUrl,
					callbackReserve);
			// When loadImage returns null, a loading placeholder is shown until callbackReserve
			// sets the bitmap it delivers.
			if (bmp == null) {
				imgReserve.setImageResource(R.drawable.product_loading);
				imgReserve.setBackgroundDrawable(null);
			} else {
				imgReserve.setImageBitmap(bmp);
				imgReserve.setBackgroundDrawable(null);
			}
			// The online-seat button is only ever made visible here, so when isonline is false it
			// keeps the visibility set in the layout.
			if(performDetails.isIsonline()){
				onlineseat.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Delivery target for the reserve image; it writes into imgReserve, which InitReservePage
	 * assigns before starting the load.
	 */
	ImageUtil.ImageCallback callbackReserve = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bmp, String imagePath) {
			imgReserve.setImageBitmap(bmp);
			imgReserve.setBackgroundDrawable(null);
		}
	};

	@Override
	protected void setListener() {

	}

	// ///////////ViewPager适配器
	class GuidePageAdapter extends PagerAdapter {

		// 获取要滑动的控件的数量
		@Override
		public int getCount() {
			// Always four, the size of pageViews.
			return pageViews.size();
		}

		// 判断是否是同一个View，这里我们将两个参数相比较返回即可
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across restarts, and restoreState
			// ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	// ////////////////页面监听
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		private DragImageView imgseatingplan;
		private ImageView imgvenues;

		@Override
		public void onPageSelected(int position) {
			switch (position) {// page0
			case 0:
				Clearlly();
				lly1.setBackgroundColor(getResources().getColor(R.color.red));
				break;
			case 1:// page1
				Clearlly();
				lly2.setBackgroundColor(getResources().getColor(R.color.red));
				imgseatingplan = (DragImageView) v2
						.findViewById(R.id.img_perform_seatingplan);
				if (performDetails != null) {
					String imageUrlplan = context.getString(R.string.img_host)
							.concat(performDetails.getSeatingPlanUrl());
					String imagePathplan = ImageUtil.getCacheImgPath().concat(
							ImageUtil.md5(imageUrlplan));
					imgseatingplan.setTag(imagePathplan);
					// An empty seating plan URL skips loading and shows the no-seat placeholder.
					// On a cache miss the same placeholder stays until callbackplan supplies the
					// bitmap.
					if (!"".equals(performDetails.getSeatingPlanUrl())) {
						Bitmap bmpplan = ImageUtil.loadImage(imagePathplan,
								imageUrlplan, callbackplan);
						if (bmpplan == null) {
							imgseatingplan
									.setImageResource(R.drawable.no_seatview);
							imgseatingplan.setBackgroundDrawable(null);
						} else {
							SetDragImageViewImage(bmpplan);
							imgseatingplan.setBackgroundDrawable(null);
						}
					} else {
						imgseatingplan
								.setImageResource(R.drawable.no_seatview);
					}
				}
				break;
			case 2:// page2
				Clearlly();
				lly3.setBackgroundColor(getResources().getColor(R.color.red));
				// 展示场馆信息
				if (performDetails != null) {
					TextView txtName = (TextView) v3
							.findViewById(R.id.txtVenuesTitle);
					// Produces a title such as "[Shanghai] Grand Theatre" from the venue city and
					// venue name.
					txtName.setText("["
							+ performDetails.getVenuesCity()
							+ "] "
							+ performDetails.getVenues());

					((TextView) v3.findViewById(R.id.txtVenuesAddress))
							.setText(performDetails.getVenuesAddress());
					((TextView) v3.findViewById(R.id.txtVenuesIntroduce))
							.setText(performDetails.getVenuesDescribe());
					imgvenues = (ImageView) v3.findViewById(R.id.ima_venues_iamge);
					((LinearLayout) v3.findViewById(R.id.llyVenuesAddress))
							.setOnClickListener(PerformMainActivity.this);

					String imageUrl = context.getString(R.string.img_host)
							.concat(performDetails.getVenuesImageUrl());
					String imagePath = ImageUtil.getCacheImgPath().concat(
							ImageUtil.md5(imageUrl));
					imgvenues.setTag(imagePath);
					// An empty venue image URL shows the loading placeholder permanently, because
					// no load is started.
					if (!"".equals(performDetails.getVenuesImageUrl())) {
						Bitmap bmp = ImageUtil.loadImage(imagePath, imageUrl,
								callbackvenues);
						if (bmp == null) {
							imgvenues
									.setImageResource(R.drawable.product_loading);
							imgvenues.setBackgroundDrawable(null);
						} else {
							imgvenues.setImageBitmap(bmp);
							imgvenues.setBackgroundDrawable(null);
						}
					} else {
						imgvenues
								.setImageResource(R.drawable.product_loading);
					}
				}
				break;
			case 3:// page3
				Clearlly();
				lly4.setBackgroundColor(getResources().getColor(R.color.red));

				// The scroll listener and comment button are attached here, so load-more and
				// comment posting only work once this page has been selected.
				listView = (ListView) v4.findViewById(R.id.livcomments);
				listView.setOnScrollListener(PerformMainActivity.this);
				txtComments = (EditText) v4
						.findViewById(R.id.txt_coments_questions);
				btnComments = (ImageButton) v4
						.findViewById(R.id.btn_comments_questions);
				btnComments.setOnClickListener(PerformMainActivity.this);
				btnComments.setOnTouchListener(TouchedAnimation.TouchLight);
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = R.string.LoadComments;
				reqVo.context = context;
				HashMap<String, String> requestDataMap2 = new HashMap<String, String>();
				// Uses the current rows value, so after load-more has grown it, reselecting this
				// page reloads as many rows as were already shown.
				requestDataMap2.put("page", page + "");
				requestDataMap2.put("rows", rows + "");
				requestDataMap2.put("id", performInfo.getId());
				reqVo.requestDataMap = requestDataMap2;
				reqVo.jsonParser = new CommentsInfoParser();

				BasePageView.DataCallback<List<CommentsInfo>> callback = new DataCallback<List<CommentsInfo>>() {
					@Override
					public void processData(List<CommentsInfo> commentList,
							boolean result) {
						// The list and adapter are replaced on each load, and InitPerformComments2
						// later refills this same list object in place.
						list = commentList;
						commentsInfoAdapter = new CommentsInfoAdapter(list,
								listView, context);
						listView.setAdapter(commentsInfoAdapter);
						if (list.size() > 0) {
							// The total comment count is read from the first item. When the list
							// is empty, mCount keeps its previous value.
							mCount = Integer.parseInt(list.get(0).getCount());
						}
					}
				};
				PerformMainActivity.super.getDataFromServer(reqVo, callback);
				break;
			}
		}

		/**
		 * Both callbacks write into the view fields last assigned by onPageSelected.
		 */
		ImageUtil.ImageCallback callbackvenues = new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap bmp, String imagePath) {
				imgvenues.setImageBitmap(bmp);
				imgvenues.setBackgroundDrawable(null);
			}
		};
		ImageUtil.ImageCallback callbackplan = new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap bmp, String imagePath) {
				SetDragImageViewImage(bmp);
				imgseatingplan.setBackgroundDrawable(null);
			}
		};
		/**
		 * state_height persists across calls, so after the first measured layout, later seating
		 * plan images skip setScreen_H and setScreen_W and keep the first computed size.
		 */
		private int window_height = 0, window_width = 0, state_height = 0;

		/**
		 * Sets the bitmap on the drag view and measures the usable screen area for it once the
		 * view has been laid out.
		 */
		private void SetDragImageViewImage(Bitmap bmp) {
			WindowManager manager = getWindowManager();
			// Width and height are reread from the default display on each call, before the
			// one-shot layout listener runs.
			window_width = manager.getDefaultDisplay().getWidth();
			window_height = manager.getDefaultDisplay().getHeight();
			imgseatingplan.setImageBitmap(bmp);
			imgseatingplan.setmActivity(PerformMainActivity.this);
			viewTreeObserver = imgseatingplan.getViewTreeObserver();
			viewTreeObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { // 计算状态栏高度
								public void onGlobalLayout() {
									// Each listener runs on one layout pass and then leaves, and
									// state_height == 0 limits the work to the first one. After
									// that, the status bar height is known. The usable height is
									// the window height minus the status bar, for example 1280 -
									// 50 = 1230.
									imgseatingplan.getViewTreeObserver()
											.removeGlobalOnLayoutListener(this);
									if (state_height == 0) {
										Rect frame = new Rect();
										getWindow().getDecorView()
												.getWindowVisibleDisplayFrame(
														frame);
										state_height = frame.top; // 状态栏高度
										// 当前窗口可视区域
										imgseatingplan
												.setScreen_H(window_height
														- state_height);
										imgseatingplan
												.setScreen_W(window_width);
									}
								}
							});
		}

		private ViewTreeObserver viewTreeObserver;

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible index 3 with 7 rows visible gives 10, which equals the adapter
		// count when the last of 10 rows is on screen.
		mLastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 空闲状态
			// Loads more only when scrolling stops with the last row visible and fewer rows have
			// been loaded than the total. Example with a total of 35: rows goes to 20 and pCount
			// becomes 20, then 30 and 30, then 40 and 35, after which 35 < 35 fails and loading
			// stops.
			if (mLastItem == commentsInfoAdapter.getCount()) {
				if (pCount < mCount) {
					rows += 10;
					InitPerformComments2(page + "", rows + "");
				}
			}
		}
	}

	/**
	 * Fetches page and rows as given, then clears and refills the list handed to the adapter and
	 * notifies it. pCount records the new row count for the next check in onScrollStateChanged.
	 */
	private void InitPerformComments2(String page, String rows) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadComments;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		requestDataMap.put("id", performInfo.getId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new CommentsInfoParser();

		DataCallback<List<CommentsInfo>> callback = new DataCallback<List<CommentsInfo>>() {
			@Override
			public void processData(List<CommentsInfo> commentList,
					boolean result) {
				list.clear();
				list.addAll(commentList);
				commentsInfoAdapter.notifyDataSetChanged();
				pCount = commentsInfoAdapter.getCount();
			}
		};
		super.getDataFromServer(reqVo, callback);
	}
}
