/*
 * Shows one scenic spot in a five-page ViewPager (booking, notice, summary, traffic, comments),
 * with a row of tab containers whose orange background marks the selected page. findViewById
 * inflates the pages and wires the tabs. processLogic reads the "id" extra into cid and fetches
 * the spot plus its ticket list to fill the booking page and the image banner. The other pages
 * load in onPageSelected the first time they are selected, guarded by the isOpen flags. The
 * comments list loads more on scroll by re-requesting page 1 with a larger row count, and the
 * banner's auto-scroll is stopped and restarted with the activity lifecycle.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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
import com.quaviza.adapter.ScenicBookingAdapter;
import com.quaviza.parser.CommentsInfoParser;
import com.quaviza.parser.CommentsReturnParser;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.parser.ScenicAndScenicDetailsParser;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.CommentsInfo;
import com.quaviza.vo.CommentsReturn;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.ScenicDetailsVo;
import com.quaviza.vo.ScenicInfoVo;
import com.quaviza.vo.ScenicOneVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the tab labels, the address text and the comment submit button,
 * and as the scroll listener for the comments list.
 */
public class ScenicMainActivity extends BasePageView implements AbsListView.OnScrollListener{
	private ViewGroup main;
	private BannerLayout bl;  //轮播控件
	//轮播图
	private ViewPager viewPager; //android-support-v4中的滑动组件 
	private ArrayList<View> pageViews;//要滑动的页面集合 
	//滚动到标签
	private LinearLayout lly1,lly2,lly3,lly4,lly5;//一组标签父容器数组 
	//进入相关页面加载相关数据
	private boolean isOpenNotice=false,isOpenSummary=false,isOpentraffic=false,isOpenComments=false;
	private ListView listView;//门票列表
	private View v1, v2, v3, v4,v5;//要滑动的页面 1(票务预定) 
	private ListView livcoments;//评论列表
	private CommentsInfoAdapter commentsInfoAdapter;//评论adapter
	/**
	 * page stays 1 while rows grows by 10 for each load-more, so requests ask for 10, then 20,
	 * then 30 rows from the start.
	 */
	private int page =1,rows =10;
	/**
	 * btnComments and txtComments are assigned only when the comments page is selected, which is
	 * also the only place the button gets its click listener.
	 */
	private ImageButton btnComments;//提交评论
	
	
	private EditText txtComments;//评论框
	
	private ScenicInfoVo ScenicInfo;
	private String cid;  //景区id
	private List<ScenicDetailsVo> detailslist; //门票列表数据
	/**
	 * Set from the reply in processLogic; the address click handler reads it, and that handler is
	 * attached only in InitBL after this is filled.
	 */
	private ScenicOneVo scenicone;//相关信息数据
	
	private List<CommentsInfo> list;
	
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//票务预定
		case R.id.text_booking_address:
			// A spot without map data opens nothing; otherwise its map string and title go to
			// MapLocationActivity.
			if(!TextUtils.isEmpty(scenicone.getMap())){
				Intent intent=new Intent(ScenicMainActivity.this,MapLocationActivity.class);
				intent.putExtra("map", scenicone.getMap());
				intent.putExtra("title", scenicone.getTitle());
				startActivity(intent);
			}
			break;
			
		//顶端点击状态	
		case R.id.txt_scenic_booking:
			// Tab clicks only move the pager; highlighting and lazy loading happen in
			// GuidePageChangeListener.onPageSelected.
			viewPager.setCurrentItem(0);
			break;
		case R.id.txt_scenic_notice:
			viewPager.setCurrentItem(1);
			break;
		case R.id.txt_scenic_summary:
			viewPager.setCurrentItem(2);
			break;
		case R.id.txt_scenic_traffic:
			viewPager.setCurrentItem(3);
			break;
		case R.id.txt_scenic_comments:
			viewPager.setCurrentItem(4);
			break;
			
		case R.id.btn_comments_questions:
			String words=txtComments.getText().toString();
			// On empty input a toast is shown and the field is made focusable; nothing is sent.
			// Otherwise PostComments reads the field text again itself.
			if(TextUtils.isEmpty(words)){
				Toast.makeText(this, "请输入提问内容", Toast.LENGTH_LONG).show();
				txtComments.setFocusable(true);
				txtComments.setFocusableInTouchMode(true);
			}
			else
				PostComments();
			break;
		default:
			break;
		}
	
		
	}
	
	    @Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    	// Any child activity that returns result code 1004 closes this screen, whatever the
	    	// request code was.
	    	if(resultCode==1004){
	    		this.finish();
	    	}
	    }  
	    
	    //提交评论
		private void PostComments() {
			//向Service端发送查询请求信息并把结果返回给主线程更新UI
			RequestVo reqVo = new RequestVo();
			// requestUrl holds a string resource id rather than a URL string; the same pattern is
			// used by every request here.
			reqVo.requestUrl =R.string.SetComments;//action地址
			reqVo.context =context;// 设置Context  
			// Map集合中放入请求是需要的参数
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("id", cid);//景区id
			requestDataMap.put("content",txtComments.getText().toString());//评论内容
			reqVo.requestDataMap = requestDataMap;
			reqVo.jsonParser = new CommentsReturnParser();  
			super.getDataFromServer(reqVo, new DataCallback<List<CommentsReturn>>() {

				@Override
				public void processData(List<CommentsReturn> replies, boolean result) {
					// Only the first reply's result text is shown, and the input is cleared only
					// when at least one reply came back, so a failed post keeps the typed text.
					if (replies != null) {
						if (replies!=null && replies.size()>0) {
							Toast.makeText(getApplicationContext(), replies.get(0).getResult(), Toast.LENGTH_SHORT).show();
							txtComments.setText("");
							
						}
					}
				}
			});
		}


	public ScenicMainActivity() {
		
	}
	
	@Override
	protected void findViewById() {
		//初始化
		LayoutInflater inflater = getLayoutInflater();
		// The order pages are added fixes their pager index: 0 booking up to 4 comments. The tab
		// clicks in onClick and the position+1 cases in onPageSelected both depend on it.
		pageViews =new ArrayList<View>();
		//装载要滑动的Layout
		v1 = inflater.inflate(R.layout.scenic_item_booking, null);
		v2 = inflater.inflate(R.layout.scenic_item_notice, null);
		v3 = inflater.inflate(R.layout.scenic_item_summary, null);
		v4 = inflater.inflate(R.layout.scenic_item_traffic, null);
		v5 = inflater.inflate(R.layout.performitemcomments, null);
		
		//添加要滑动的Layout到ArrayList中
		pageViews.add(v1);
		pageViews.add(v2);
		pageViews.add(v3);
		pageViews.add(v4);
		pageViews.add(v5);
		main = (ViewGroup) inflater.inflate(R.layout.scenic_main, null);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages); 
		setContentView(main);//加载进主Layout
		super.SetBaseMain(this.main);
		
		super.showTopPro=true;//开启顶部进度框
		/**
		 * 设置ViewPager控制和滑动相关的监听 
		 */
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		
		//改变顶部标题
		TextView top_title = (TextView) main.findViewById(R.id.top_title);
		top_title.setText("景区信息");
		
		// The banner lives inside the booking page; it starts scrolling here before any images
		// exist, and Createimageview adds them once data arrives. The lifecycle methods assume
		// this field is already set.
		bl = (BannerLayout) v1.findViewById(R.id.booking_banner);
		//开始滚动图片
		bl.startScroll();
		
		//初始化标签
		lly1= (LinearLayout) main.findViewById(R.id.lly_scenic_booking);
		lly2= (LinearLayout) main.findViewById(R.id.lly_scenic_notice);
		lly3= (LinearLayout) main.findViewById(R.id.lly_scenic_summary);
		lly4= (LinearLayout) main.findViewById(R.id.lly_scenic_traffic);
		lly5= (LinearLayout) main.findViewById(R.id.lly_scenic_comments);
		
		// The first page is highlighted by hand because the pager starts on page 0 without
		// reporting a selection change.
		lly1.setBackgroundColor(this.getResources().getColor(R.color.orange));
		
		listView = (ListView) v1.findViewById(R.id.lvscenicpricelist);		
		
		// 设置顶部Tab点击事件
		TextView tv1 = (TextView) main.findViewById(R.id.txt_scenic_booking);
		tv1.setOnClickListener(this);
		TextView tv2 =(TextView) main.findViewById(R.id.txt_scenic_notice);
		tv2.setOnClickListener(this);
		TextView tv3 =(TextView) main.findViewById(R.id.txt_scenic_summary);
		tv3.setOnClickListener(this);
		TextView tv4 =(TextView) main.findViewById(R.id.txt_scenic_traffic);
		tv4.setOnClickListener(this);
		TextView tv5 =(TextView) main.findViewById(R.id.txt_scenic_comments);
		tv5.setOnClickListener(this);
		
	}

//初始化标签颜色
	private void Clearlly(){
		// All five tabs are reset to black so that, after each selection, only the chosen one is
		// orange.
		lly1.setBackgroundColor(getResources().getColor(android.R.color.black));
		lly2.setBackgroundColor(getResources().getColor(android.R.color.black));
		lly3.setBackgroundColor(getResources().getColor(android.R.color.black));
		lly4.setBackgroundColor(getResources().getColor(android.R.color.black));
		lly5.setBackgroundColor(getResources().getColor(android.R.color.black));
	}
	
	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void processLogic() {
		// cid is reused by every later request: notice, summary, traffic, comments and posting.
		cid=super.getIntent().getStringExtra("id");
		RequestVo vo=new RequestVo();
		vo.context=this;
		vo.requestDataMap=new HashMap<String, String>();
		vo.requestDataMap.put("id", cid);
		vo.jsonParser=new ScenicAndScenicDetailsParser();
		vo.requestUrl=R.string.GetScenicByIdAndScenicDetails;
		super.getDataFromServer(vo,new DataCallback<Map<String,Object>>() {

			@Override
			public void processData(Map<String,Object> reply, boolean result) {
				// A null reply leaves scenicone null, the booking page empty and the address link
				// unwired.
				if(reply!=null){
					scenicone=(ScenicOneVo)reply.get("scenic");
					detailslist=(List<ScenicDetailsVo>)reply.get("details");
					InitBL();
					ScenicBookingAdapter scenicBookingAdapter=new ScenicBookingAdapter(detailslist,listView,ScenicMainActivity.this,scenicone);
					listView.setAdapter(scenicBookingAdapter);
				}
			}
		});
	}
	
	/**
	 * Fills the banner with the spot's pictures in order pic1 to pic4, then writes state, grade,
	 * cut-off time, address, title and integral text into the booking page.
	 */
	private void InitBL(){
		if(""!=scenicone.getPic1()){
			Createimageview(scenicone.getPic1());
			}
			
			if(""!=scenicone.getPic2()){
				Createimageview(scenicone.getPic2());
			}
			
			if(""!=scenicone.getPic3()){
				Createimageview(scenicone.getPic3());
			}
			
			if(""!=scenicone.getPic4()){
				Createimageview(scenicone.getPic4());
			}
			//票务预定
			TextView txt1 = (TextView) v1.findViewById(R.id.text_booking_state);
			txt1.setText(scenicone.getState());
			TextView txt2 =(TextView)v1.findViewById(R.id.text_booking_grade);
			txt2.setText(scenicone.getGrade());
			TextView txt3 =(TextView)v1.findViewById(R.id.text_booking_cut_off_time);
			txt3.setText(scenicone.getCutofftime());
			TextView txt4 =(TextView)v1.findViewById(R.id.text_booking_address);
			txt4.setText(scenicone.getAddress());
			// Wiring the address here, after scenicone is set, is what lets onClick read
			// scenicone.getMap without waiting on the reply.
			txt4.setOnClickListener(this);
			TextView txt5=(TextView)v1.findViewById(R.id.txt_scenic_booking_title);
			txt5.setText(scenicone.getTitle());
			TextView txt6=(TextView)v1.findViewById(R.id.text_booking_integral);
			txt6.setText(scenicone.getIntegraltitle());	
	}
	/**
	 * 创建图片
	 */
	private void Createimageview(String images){
		
		ImageView iv = new ImageView(this);
		// The image URL is img_host plus the picture name, and its cache path is the cache
		// directory plus the MD5 of that URL. A null return from getBitmap shows the loading
		// placeholder, which the callback replaces if it delivers a bitmap.
		if (!"".equals(images)) {
			LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			String imageUrl = context.getString(R.string.img_host).concat(
					images);
			String imagePath = ImageUtil.getCacheImgPath().concat(
					ImageUtil.md5(imageUrl));
			iv.setTag(imagePath);
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(
					ImageUtil.md5(imageUrl), imagePath, imageUrl,
					new ImageUtil.ImageCallback() {

						public void loadImage(Bitmap bitmap, String url) {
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
			// Only this branch adds the view to the banner; for an empty name the placeholder view
			// is built but never shown.
			bl.addView(iv,p);
		} else {
			iv.setImageResource(R.drawable.product_loading);
		}
		
	}
	
	@Override
	protected void setListener() {
		
	}

	@Override
	protected void onPause() {
		//停止滚动图片
		bl.stopScroll();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//暂停后恢复时重启滚动图片
		if(!bl.isScrolling())
			bl.startScroll();
	}

	@Override
	protected void onRestart() {
		//重启滚动图片
		if(!bl.isScrolling())
			bl.startScroll();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		//停止滚动图片
		bl.stopScroll();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		//停止滚动图片
		bl.stopScroll();
		super.onDestroy();
	}
	
	/**
	* <h1>景区基本介绍</h1><br/>
	* 方法说明：
	* 加载ViewPage		
	*	
	*/	
	class GuidePageAdapter extends PagerAdapter {  
		  
	    /**
	     * Always five pages, as filled in findViewById.
	     */
	    public int getCount() {  
	        return pageViews.size();  
	    }  
	  
	    public boolean isViewFromObject(View view, Object object) {  
	        // instantiateItem returns the page view itself, so a page is matched by identity with
	        // its view.
	        return view== object;  
	    }  
	  
	    public int getItemPosition(Object object) {  
	        return super.getItemPosition(object);  
	    }  
	  
	    /**
	     * The view is removed from the pager but kept in pageViews, so returning to a page reuses
	     * the same inflated view with its loaded content; that is why the isOpen flags can skip
	     * reloading.
	     */
	    public void destroyItem(View container, int position, Object object) {  
	        ((ViewPager) container).removeView(pageViews.get(position));  
	    }  
	  
	    public Object instantiateItem(View container, int position) {  
	        ((ViewPager) container).addView(pageViews.get(position));  
	        return pageViews.get(position);  
	    }  
	  
	    public void restoreState(Parcelable arg0, ClassLoader arg1) {  
	    }  
	  
	    /**
	     * No pager state is saved, so restoreState has nothing to restore.
	     */
	    public Parcelable saveState() {  
	        return null;  
	    }  
	  
	    public void startUpdate(View arg0) {  
	    }  
	  
	    public void finishUpdate(View arg0) {  
	    }  
	}
	
	/**
	* <h1>景区基本介绍</h1><br/>
	* 方法说明：
	* 加载ViewPage		
	*	
	*/	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {  
		  
	    public void onPageScrollStateChanged(int arg0) {  
	    }  
	  
	    public void onPageScrolled(int arg0, float arg1, int arg2) {  
	    }  
	  
	    public void onPageSelected(int position) {  
	    	// Shifts the 0-based position to cases 1 to 5, for example position 2 (summary) is
	    	// case 3.
	    	switch (position+1) {
			case 1:
				Clearlly();
				lly1.setBackgroundColor(getResources().getColor(R.color.orange));

				break;
			case 2:
				Clearlly();
				lly2.setBackgroundColor(getResources().getColor(R.color.orange));
				// Declared final so the callback can load the reply into it once it returns.
				final WebView wvnotice=(WebView)v2.findViewById(R.id.web_scenic_notice);
				if(!isOpenNotice){
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = R.string.GetScenicNoticeById;
					reqVo.context =context;
					HashMap<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("id", cid);
					reqVo.requestDataMap = requestDataMap;
					// json解析类
					reqVo.jsonParser = new ResultOrderParser();
					ScenicMainActivity.super.getDataFromServer(reqVo, new DataCallback<String>() {

						@Override
						public void processData(String html,
								boolean result) {
							// A null reply leaves isOpenNotice false, so the request is sent again
							// the next time this page is selected.
							if(html!=null){
								isOpenNotice=true;
								wvnotice.loadDataWithBaseURL("http://www.ticketsite.example", html, "text/html", "utf-8", null);
							}
						}
					});
				}
				break;				
				
			case 3:
				Clearlly();
				lly3.setBackgroundColor(getResources().getColor(R.color.orange));
				final WebView wvsummary=(WebView)v3.findViewById(R.id.web_scenic_summary);
				
				if(!isOpenSummary){
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = R.string.GetScenicSummaryById;
					reqVo.context =context;
					HashMap<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("id", cid);
					reqVo.requestDataMap = requestDataMap;
					// json解析类
					reqVo.jsonParser = new ResultOrderParser();
					ScenicMainActivity.super.getDataFromServer(reqVo, new DataCallback<String>() {

						@Override
						public void processData(String html,
								boolean result) {
							if(html!=null){
								isOpenSummary=true;
								wvsummary.loadDataWithBaseURL("http://www.ticketsite.example", html, "text/html", "utf-8", null);
							}
						}
					});
				}
				break;	
				
			case 4:
				Clearlly();
				lly4.setBackgroundColor(getResources().getColor(R.color.orange));
				final WebView wvtraffic=(WebView)v4.findViewById(R.id.web_scenic_traffic);
				if(!isOpentraffic){
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = R.string.GetScenicTrafficById;
					reqVo.context =context;
					HashMap<String, String> requestDataMap = new HashMap<String, String>();
					requestDataMap.put("id", cid);
					reqVo.requestDataMap = requestDataMap;
					// json解析类
					reqVo.jsonParser = new ResultOrderParser();
					ScenicMainActivity.super.getDataFromServer(reqVo, new DataCallback<String>() {

						@Override
						public void processData(String html,
								boolean result) {
							if(html!=null){
								isOpentraffic=true;
								wvtraffic.loadDataWithBaseURL("http://www.ticketsite.example", html, "text/html", "utf-8", null);
							}
						}
					});
				}
				break;
			case 5:
				Clearlly();
				lly5.setBackgroundColor(getResources().getColor(R.color.orange));
				// The comment views are looked up and their listeners attached on every selection
				// of this page, even after the comments are loaded.
				livcoments=(ListView)v5.findViewById(R.id.livcomments);
				livcoments.setOnScrollListener(ScenicMainActivity.this);
				txtComments=(EditText)v5.findViewById(R.id.txt_coments_questions);
				btnComments=(ImageButton)v5.findViewById(R.id.btn_comments_questions);
				btnComments.setOnClickListener(ScenicMainActivity.this);
				btnComments.setOnTouchListener(TouchedAnimation.TouchLight);
				if(!isOpenComments){
				RequestVo reqVo = new RequestVo();
				reqVo.requestUrl = R.string.LoadComments;
				reqVo.context =context;
				HashMap<String, String> requestDataMap = new HashMap<String, String>();
				// The first load uses the current page and rows values, 1 and 10 unless a
				// load-more has already grown rows.
				requestDataMap.put("page", String.valueOf(page));
				requestDataMap.put("rows",  String.valueOf(rows));
				requestDataMap.put("id", cid);
			 	reqVo.requestDataMap = requestDataMap;
			 	// json解析类
				reqVo.jsonParser = new CommentsInfoParser();
				ScenicMainActivity.super.getDataFromServer(reqVo, new DataCallback<List<CommentsInfo>>() {
					public void processData(List<CommentsInfo> comments, boolean result) {
						list=comments;
						isOpenComments=true;
						// The adapter is created only in this callback, and onScrollStateChanged
						// reads it, so load-more can only run after this first reply.
						commentsInfoAdapter=new CommentsInfoAdapter(list,listView,context);
						livcoments.setAdapter(commentsInfoAdapter);

						
						if(list.size()>0)
						{
							// The total comment count is taken from the first item's count field;
							// an empty reply leaves mCount at 1.
							mCount=  Integer.parseInt(list.get(0).getCount());
						}
						
						
					}
				});
				}
				break;		
							
			default:
				break;
			}
	
	    }  
	}
	
	/**
	 * Number of comments held after the last load-more; starting at 0 lets the first load-more
	 * through.
	 */
	private int pCount = 0;//加载总条数
	/**
	 * One past the index of the last visible row, compared with the adapter size to detect the
	 * bottom.
	 */
	private int mLastItem = 0;// 获取listview最后一项 
	/**
	 * Total available from the server; load-more stops once pCount reaches it.
	 */
	private int mCount=1;//返回总条数
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 加上滚动条这一项
		mLastItem = firstVisibleItem + visibleItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//AbsListView.OnScrollListener.SCROLL_STATE_IDLE ListView滚动停止并处于闲置状态
		//AbsListView.OnScrollListener.SCROLL_STATE_FLING ListView正在滚动，用户抬起手指之后
		//AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ListView正在滚动，用户抬起手指之前
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItem == commentsInfoAdapter.getCount()  && pCount < mCount) {
			// Rather than asking for page 2, the whole list is fetched again with 10 more rows.
			rows=rows + 10;
			InitPerformComments2(String.valueOf(page),
					String.valueOf(rows));

		}
	}
	
	
	private void InitPerformComments2(String p, String r) {
		  //向Service端发送查询请求信息并把结果返回给主线程更新UI
		 RequestVo reqVo = new RequestVo();
		 reqVo.requestUrl = R.string.LoadComments;
		 reqVo.context =context;
		// Map集合中放入请求是需要的参数
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
	 	requestDataMap.put("page", p);
	 	requestDataMap.put("rows",  r);
	 	requestDataMap.put("id", this.cid);
	 	reqVo.requestDataMap = requestDataMap;
	 	// json解析类
		reqVo.jsonParser = new CommentsInfoParser();
		
		super.getDataFromServer(reqVo, new DataCallback<List<CommentsInfo>>() {
			public void processData(List<CommentsInfo> comments, boolean result) {
				// The shared list is refilled in place because it is the same object the adapter
				// was built with in onPageSelected, so notifyDataSetChanged shows the new rows.
				list.clear();
				list.addAll(comments);
				commentsInfoAdapter.notifyDataSetChanged();
				// pCount becomes the size after the reload, and that size is what the next
				// load-more check compares with mCount.
				pCount = commentsInfoAdapter.getCount();
			}
		});
	}

}
