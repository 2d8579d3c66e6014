/*
 * Runs the air-ticket home screen: a three-page ViewPager with a domestic search form, an
 * international form with an optional return date, and a list of discounted fares, plus a
 * scrolling banner and links to other sections. findViewById builds the pages and sets default
 * cities and dates, and processLogic fetches the banner list from the server. City and date
 * pickers are all started with the same request code and tagged with an "s" extra.
 * onActivityResult reads the "s" that comes back to decide which field and label to update. The
 * search buttons pass the chosen cities and Calendar values to the result list screen, while the
 * international form is wired and the sale list fetched only when their pages are selected.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.AirTicketSaleListAdapter;
import com.quaviza.parser.AirTicketSaleLsGroupParser;
import com.quaviza.parser.performmBannerParser;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.CalendarUtil;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.AirCityVo;
import com.quaviza.vo.AirTicketSaleLsGroup;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.performBanner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class AirTicketMainActivity extends BasePageView {
private ViewGroup main;
private TextView one_text,two_text,three_text;
private TextView start_city_text,end_city_text,select_date_text;
/**
 * Reused for every picker and search launch, so it only ever holds the most recent Intent.
 */
private Intent searchinten;
private Intent intentGo;
/**
 * Domestic route; replaced when the city picker returns with "s" 1 or 2.
 */
private AirCityVo AirStartCity;
private AirCityVo AirEndCity;
/**
 * Domestic departure date, sent as "cal" both to seed the calendar picker and to the search
 * screen.
 */
private Calendar cal;
/**
 * Stays null until the return-date picker comes back with "s" 3. It is sent as "endcal" only while
 * Isbackandgo is true.
 */
private Calendar InternetEndDateCal;
private AirCityVo InternetStartCity,InternetEndCity;
private Calendar InternetStartDateCal;
private ViewPager viewPager; // 用来放置界面切换
private ArrayList<View> pageViews; // 把需要滑动的页卡添加到这个list中
private BannerLayout bl;
private ExpandableListView saleLv;
/**
 * Null means the sale list has not loaded yet; page 2 sends a request each time it is selected
 * while this is null.
 */
private List<AirTicketSaleLsGroup> saleLs;
/**
 * Index i here matches the i-th image added to bl, which the banner click handler relies on to
 * look up the link.
 */
private List<performBanner> BannerList;
private View v1,v2,v3;
/**
 * Mirrors the round-trip checkbox on page 1 and gates both the return-date picker and the "endcal"
 * extra.
 */
private boolean Isbackandgo=false;
/**
 * Shared by every startActivityForResult call here; the kind of result is told apart by the "s"
 * extra, not by this code.
 */
private static final int REQUEST_CODE_START = 0;

/**
 * Left empty: the layout is inflated in findViewById instead.
 */
@Override
protected void loadViewLayout() {

}

@Override
public void onClick(View v) {
	
	// Every view registered with this activity as its click listener lands here and is dispatched
	// by id.
	switch (v.getId()) {
	// The tab buttons only change the page; the tab highlight is repainted in onPageSelected.
	case R.id.airticket_one_btn:
		viewPager.setCurrentItem(0);
		break;
	case R.id.airticket_two_btn:
		viewPager.setCurrentItem(1);
		break;
	case R.id.airticket_three_btn:
		viewPager.setCurrentItem(2);
		break;
	// City picker "s" codes: 1 domestic start, 2 domestic end, 3 international start, 4
	// international end. onActivityResult reads the same codes back.
	case R.id.airticketlly_start:
		searchinten = new Intent(AirTicketMainActivity.this,AirTicketSelectCtiyActivity.class);
		searchinten.putExtra("s", 1);
		 startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
	case R.id.airticketlly_end:
		searchinten = new Intent(AirTicketMainActivity.this,AirTicketSelectCtiyActivity.class);
		searchinten.putExtra("s", 2);
		 startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
	// Calendar picker "s" codes: 1 is the domestic date, 2 the international start date, 3 the
	// international return date.
	case R.id.airticketlly_date:
		searchinten = new Intent(AirTicketMainActivity.this,AIrTicketSelectCalendarActivity.class);
		searchinten.putExtra("cal", cal);
		searchinten.putExtra("s", 1);
		startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
	// The domestic search sends no "s" extra, unlike the international search, which sends "s" 2.
	case R.id.airticket_search_btn:
		searchinten = new Intent(AirTicketMainActivity.this,AirTicketSeachListActivity.class);
		searchinten.putExtra("cal", cal);
		searchinten.putExtra("airStartCity", AirStartCity);
		searchinten.putExtra("airEndCity", AirEndCity);
		startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
//	国际往返
	case R.id.airticket_internet_lly_start:
		searchinten = new Intent(AirTicketMainActivity.this,AirTicketSelectCtiyActivity.class);
		searchinten.putExtra("s", 3);
		 startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
		case R.id.airticket_internet_end_lly:
		searchinten = new Intent(AirTicketMainActivity.this,AirTicketSelectCtiyActivity.class);
		searchinten.putExtra("s", 4);
		 startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
		case R.id.airticket_internet_select_start_date_lly:
		searchinten = new Intent(AirTicketMainActivity.this,AIrTicketSelectCalendarActivity.class);
		searchinten.putExtra("cal", InternetStartDateCal);
		searchinten.putExtra("s", 2);
		startActivityForResult(searchinten, REQUEST_CODE_START);
		break;
		// The return-date picker opens only while the round-trip box is checked. It is seeded with
		// the departure date in InternetStartDateCal, not with InternetEndDateCal.
		case R.id.airticket_internet_select_end_date_lly:
			if(Isbackandgo) {
			searchinten = new Intent(AirTicketMainActivity.this,AIrTicketSelectCalendarActivity.class);
			searchinten.putExtra("cal", InternetStartDateCal);
			searchinten.putExtra("s", 3);
			startActivityForResult(searchinten, REQUEST_CODE_START);}
		break;
		case R.id.airticket_internet_search_btn:
			searchinten = new Intent(AirTicketMainActivity.this,AirTicketSeachListActivity.class);
			// The departure date goes as "cal"; "endcal" is added only for a round trip, and may
			// still be null if no return date was picked.
			searchinten.putExtra("cal", InternetStartDateCal);
			searchinten.putExtra("s", 2);
			if(Isbackandgo) searchinten.putExtra("endcal",InternetEndDateCal);
			searchinten.putExtra("airStartCity", InternetStartCity);
			searchinten.putExtra("airEndCity", InternetEndCity);
			startActivityForResult(searchinten, REQUEST_CODE_START);
			break;

	// Each section link starts another screen and finishes this one, so Back does not return here.
	case R.id.txt_perform:
		intentGo = new Intent(this,performxlistActivity.class);
		startActivity(intentGo);
		finish();
		break;
	case R.id.txt_scenic:
		intentGo = new Intent(this,ScenicIndexMainActivity.class);
		startActivity(intentGo);
		finish();
		break;
	case R.id.txt_movie:
		intentGo = new Intent(this,MovieIndexActivity.class);
		startActivity(intentGo);
		finish();
		break;
	case R.id.txt_train:
		intentGo = new Intent(this,GroupbuyxlistActivity.class);
		startActivity(intentGo);
		finish();
		break;
	}
}

@Override
protected void findViewById() {
	 // The three pages must be in pageViews before the adapter is set, because getCount and
	 // instantiateItem read this list.
	 LayoutInflater inflater = getLayoutInflater();
	 pageViews = new ArrayList<View>();
     v1 = inflater.inflate(R.layout.airticketindexoneitem, null);
     v2 = inflater.inflate(R.layout.airticketindextwoitem, null);
     v3 = inflater.inflate(R.layout.airticketindexthreeitem, null);
    pageViews.add(v1);
    pageViews.add(v2);
    pageViews.add(v3);
	// 加载页面布局
	main = (ViewGroup) inflater.inflate(R.layout.airticketindex, null);
	viewPager = (ViewPager)main.findViewById(R.id.guidePages);
	setContentView(main);

	super.SetBaseMain(main);	 
    showTopPro = true;
		// Page changes drive the tab highlight, the wiring of page 1 and the lazy load on page 2.
		GuidePageAdapter adapter = new GuidePageAdapter();
	    viewPager.setAdapter(adapter);	 
	    viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	 LinearLayout lly_air =   (LinearLayout)main.findViewById(R.id.lly_air);
	 // Marks the air section in the shared navigation bar as the current one.
	 SetllyBackgroundColor(lly_air);
	 
	one_text =(TextView) main.findViewById(R.id.airticket_one_btn);
	two_text =(TextView) main.findViewById(R.id.airticket_two_btn);
	three_text =(TextView) main.findViewById(R.id.airticket_three_btn);
	
	TextView txt_scenic =(TextView) main.findViewById(R.id.txt_scenic);
	TextView txt_train =(TextView) main.findViewById(R.id.txt_train);
	TextView txt_movie =(TextView) main.findViewById(R.id.txt_movie);
	TextView txt_perform =(TextView) main.findViewById(R.id.txt_perform);
	txt_scenic.setOnClickListener(this);
	txt_train.setOnClickListener(this);
	txt_movie.setOnClickListener(this);
	txt_perform.setOnClickListener(this);
	
	
	one_text.setOnClickListener(this);
	two_text.setOnClickListener(this);
	three_text.setOnClickListener(this);
	
	//国内机票的控件
	((LinearLayout)v1.findViewById(R.id.airticketlly_start)).setOnClickListener(this);
	((LinearLayout)v1.findViewById(R.id.airticketlly_end)).setOnClickListener(this);
	((LinearLayout)v1.findViewById(R.id.airticketlly_date)).setOnClickListener(this);
	((ImageButton)v1.findViewById(R.id.airticket_search_btn)).setOnClickListener(this);
	// These labels are written again by onActivityResult when a picker returns a new value.
	start_city_text = (TextView)v1.findViewById(R.id.airticket_start_city_text);
	end_city_text = (TextView)v1.findViewById(R.id.airticket_end_city_text);
	select_date_text = (TextView)v1.findViewById(R.id.airticket_start_date_text);
	// Defaults are today's date, NNG as the start and PEK as the end (PAR on the international
	// form). These hold until a picker returns.
	cal = Calendar.getInstance();
	select_date_text.setText(CalendarUtil.getWeek(cal)+" "+CalendarUtil.getDay(cal));
	AirStartCity = new AirCityVo("NNG","南宁","","","");
	AirEndCity = new AirCityVo("PEK","北京","","","");
	InternetStartDateCal = Calendar.getInstance();
	InternetStartCity = new AirCityVo("NNG","南宁","","","");
	InternetEndCity = new AirCityVo("PAR","巴黎","","","");
	
	//Banner
	bl = (BannerLayout) main.findViewById(R.id.indexbanner);
	// Scrolling starts while the banner is still empty; images are added later, when the banner
	// request in processLogic returns.
	bl.startScroll();
}


    /**
     * Adds one banner image for picname, showing a cached bitmap at once or a placeholder until
     * the download callback fills it in.
     */
    private void Createimageview(String picname){
	final ImageView iv = new ImageView(this);
	LinearLayout.LayoutParams  p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The URL is img_host followed by picname, and the cache file is the cache directory plus
		// the md5 of that URL, so the same picture always maps to the same file.
		String mimgurl= context.getString(R.string.img_host).concat(picname);
	    String path = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(mimgurl));
	    iv.setTag(path);
	    // A non-null return is shown at once. On null the placeholder is shown here, and loadImage
	    // replaces it once the bitmap is loaded.
	    Bitmap bitmap = BitmapCache.getInstance().getBitmap(ImageUtil.md5(mimgurl), 
				path,mimgurl, new ImageUtil.ImageCallback() {
				public void loadImage(Bitmap bitmap, String path) {
				iv.setImageBitmap(bitmap);
				
				} } );
		if(bitmap ==null){
			
	        iv.setImageResource(R.drawable.product_loading);
	        iv.setBackgroundDrawable(null);
		}else{
			iv.setImageBitmap(bitmap);
			iv.setBackgroundDrawable(null);
		}
    // Images are appended in call order, so child i lines up with BannerList entry i.
    bl.addView(iv, p);
	}
    /**
     * City results need requestCode REQUEST_CODE_START and RESULT_OK. Date results are recognised
     * only by resultCode == SELECT_CALENDAR_SUCCESS, whatever the requestCode, so the calendar
     * picker must return that value as its result code.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    	// City results: "s" picks which of the four cities is replaced. Page 1 labels are looked
    	// up in v2 each time because no fields hold them.
    	if (requestCode == REQUEST_CODE_START && resultCode == RESULT_OK) {
   	     int s = data.getIntExtra("s", 0);
   	     if(s==1){
   	    	 AirStartCity = (AirCityVo)data.getSerializableExtra("city");
      	    start_city_text.setText(AirStartCity.getCitycn());
   	     }
   	     else if(s==2){
   	    	 AirEndCity = (AirCityVo)data.getSerializableExtra("city"); 
   	    	end_city_text.setText(AirEndCity.getCitycn());
   	     }
   	     else if(s==3){
   	    	 InternetStartCity = (AirCityVo)data.getSerializableExtra("city");
    	    ((TextView)v2.findViewById(R.id.airticket_internet_start_cityname)).setText(InternetStartCity.getCitycn());
 	     }
   	     else if(s==4){
   	    	 InternetEndCity = (AirCityVo)data.getSerializableExtra("city"); 
   	    	 ((TextView)v2.findViewById(R.id.airticket_internet_text_cityname)).setText(InternetEndCity.getCitycn());
   	     }
    	}
    	// Date results: "s" 1 replaces the domestic date, 2 the international departure and 3 the
    	// return date, and each updates its label as "week day".
    	if (resultCode == SELECT_CALENDAR_SUCCESS) {
      	     int s = data.getIntExtra("s", 0);
      	     if(s==1){
      	    	cal = (Calendar)data.getSerializableExtra("cal"); 
      	    	String dateStr = CalendarUtil.getWeek(cal)+" "+CalendarUtil.getDay(cal);
         	    select_date_text.setText(dateStr);
      	     }
      	     else if(s==2){
      	    	InternetStartDateCal = (Calendar)data.getSerializableExtra("cal"); 
      	    	String dateStr = CalendarUtil.getWeek(InternetStartDateCal)+" "+CalendarUtil.getDay(InternetStartDateCal);
      			((TextView)v2.findViewById(R.id.airticket_internet_date_text)).setText(dateStr);
      	     }
      	     else if(s==3){
      	    	InternetEndDateCal = (Calendar)data.getSerializableExtra("cal"); 
      	    	String dateStr = CalendarUtil.getWeek(InternetEndDateCal)+" "+CalendarUtil.getDay(InternetEndDateCal);
      			((TextView)v2.findViewById(R.id.airticket_internet_enddate_text)).setText(dateStr);
       	     }
       	}
    	
    }
	/**
	 * Left empty: listeners are attached in findViewById and, for page 1, in onPageSelected.
	 */
	@Override
	protected void setListener() {

	}
    /**
     * Binds saleLs to the expandable list and opens every group, so all fares show without
     * tapping.
     */
    private void BindExsaleLv(){
    	AirTicketSaleListAdapter adapterex = new AirTicketSaleListAdapter
		(saleLs,this); 
    	// Removes the expand/collapse arrow, since groups are opened here anyway.
    	saleLv.setGroupIndicator(null);
    	saleLv.setAdapter(adapterex);  
        // The count is read once, before the loop, while all groups are still collapsed and the
        // item count equals the group count; expanding a group adds its children to the count.
        int groupCount = saleLv.getCount(); 
        for (int i=0; i<groupCount; i++) {  
        	saleLv.expandGroup(i); 
         }  
    }
	 /**
	  * Serves the three prebuilt views from pageViews; the same View objects are added and removed
	  * as the pager needs them, never recreated.
	  */
	 class GuidePageAdapter extends PagerAdapter {

	    //销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object instantiate) {
		    ((ViewPager) container).removeView(pageViews.get(position));
		}
		
		@Override
		public void finishUpdate(View container) {}
		
		//获取当前窗体界面数
		@Override
		public int getCount() {
			return pageViews.size();
		}
		
		//初始化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
		    ((ViewPager) container).addView(pageViews.get(position));		 
		    // The view itself is the key object, which is what isViewFromObject compares against.
		    return pageViews.get(position);
		}
		//判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
		     // Identity check, valid because instantiateItem returns the page view itself.
		     return  view == object;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		@Override
		public Parcelable saveState() { return null;	}
		@Override
		public void startUpdate(View container) {}
		
		@Override
		public int getItemPosition(Object object) {
			// The PagerAdapter default treats every page as unchanged, so notifyDataSetChanged
			// would not rebuild the pages.
			return super.getItemPosition(object);
		}
	}
	
	
	  /**
	   * Keeps the tab highlight in step with the page and prepares the selected page's content.
	   */
	  class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The selected tab gets an orange background with white text, and the other two
				// get white with black text.
				switch (position) {
				case 0:
					two_text.setBackgroundColor(getResources().getColor(R.color.white));
					two_text.setTextColor(getResources().getColor(R.color.black));
					three_text.setBackgroundColor(getResources().getColor(R.color.white));
					three_text.setTextColor(getResources().getColor(R.color.black));
				  one_text.setBackgroundColor(getResources().getColor(R.color.orange));
					one_text.setTextColor(getResources().getColor(R.color.white));
					break;
				case 1:
					two_text.setBackgroundColor(getResources().getColor(R.color.orange));
					two_text.setTextColor(getResources().getColor(R.color.white));
					three_text.setBackgroundColor(getResources().getColor(R.color.white));
					three_text.setTextColor(getResources().getColor(R.color.black));
				  one_text.setBackgroundColor(getResources().getColor(R.color.white));
					one_text.setTextColor(getResources().getColor(R.color.black));
					//国际往返
					((LinearLayout)v2.findViewById(R.id.airticket_internet_lly_start)).setOnClickListener(AirTicketMainActivity.this);
					((LinearLayout)v2.findViewById(R.id.airticket_internet_end_lly)).setOnClickListener(AirTicketMainActivity.this);
					((LinearLayout)v2.findViewById(R.id.airticket_internet_select_start_date_lly)).setOnClickListener(AirTicketMainActivity.this);
					((LinearLayout)v2.findViewById(R.id.airticket_internet_select_end_date_lly)).setOnClickListener(AirTicketMainActivity.this);
					((ImageButton)v2.findViewById(R.id.airticket_internet_search_btn)).setOnClickListener(AirTicketMainActivity.this);
				// The start date label shows the date the international search will use.
				Calendar Caltemp = InternetStartDateCal;
		String dateStr = CalendarUtil.getWeek(Caltemp)+" "+CalendarUtil.getDay(Caltemp);
		((TextView)v2.findViewById(R.id.airticket_internet_date_text)).setText(dateStr);
		((CheckBox)v2.findViewById(R.id.airticket_internet_isgoandback)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Isbackandgo changes only through this listener, which is attached anew each time
				// page 1 is selected.
				Isbackandgo = isChecked;
			}}); 
				break;
				case 2:	
				two_text.setBackgroundColor(getResources().getColor(R.color.white));
				two_text.setTextColor(getResources().getColor(R.color.black));
				three_text.setBackgroundColor(getResources().getColor(R.color.orange));
				three_text.setTextColor(getResources().getColor(R.color.white));
			  one_text.setBackgroundColor(getResources().getColor(R.color.white));
				one_text.setTextColor(getResources().getColor(R.color.black));
				
			//特价机票，先初始化数据
				saleLv =  (ExpandableListView) v3.findViewById(R.id.lvair_salelist);
			
				
				// The request is sent only while nothing has loaded; once saleLs is set, returning
				// to this page just repaints the tabs.
				if(saleLs==null){
					showTopPro = true;
					 	
					RequestVo reqVo = new RequestVo();
		              reqVo.requestUrl = R.string.GetSaleTicketList;
		              reqVo.context = context;
		    	    HashMap<String, String> requestDataMap = new HashMap<String, String>();
		    		 
		    		// The request is sent with an empty parameter map.
		    		reqVo.requestDataMap = requestDataMap;		  	      
		    	   reqVo.jsonParser = new AirTicketSaleLsGroupParser();
		    	        
		    	  // 回调函数
		    	          getDataFromServer(reqVo, new DataCallback<List<AirTicketSaleLsGroup>>() {

		    				public void processData(List<AirTicketSaleLsGroup> groups, boolean result) {
		    					// A null reply leaves saleLs null, so the next visit to page 2
		    					// sends the request again.
		    					if(groups!=null){
	    							saleLs =groups; 
		    							BindExsaleLv();
	    							}	
		    				}
			
		    			});
			}
				
			
				break;
			}		
		}
	  }
	  /**
	   * Paints all five section tabs black and then llythis orange, so exactly the given tab
	   * stands out.
	   */
	  public void SetllyBackgroundColor(LinearLayout llythis){
      	
	        LinearLayout lly_perform =   (LinearLayout)main.findViewById(R.id.lly_perform);
			LinearLayout lly_air =   (LinearLayout)main.findViewById(R.id.lly_air);
			LinearLayout lly_scenic =   (LinearLayout)main.findViewById(R.id.lly_scenic);
			LinearLayout  lly_movie =   (LinearLayout)main.findViewById(R.id.lly_movie);
			LinearLayout  lly_train =   (LinearLayout)main.findViewById(R.id.lly_train);
			// All painting is skipped when the layout has no lly_perform view.
			if(lly_perform!=null){
				
				lly_air.setBackgroundColor(getResources().getColor(android.R.color.black));
				lly_perform.setBackgroundColor(getResources().getColor(android.R.color.black));
				lly_scenic.setBackgroundColor(getResources().getColor(android.R.color.black));
				lly_movie.setBackgroundColor(getResources().getColor(android.R.color.black));
				lly_train.setBackgroundColor(getResources().getColor(android.R.color.black));
				llythis.setBackgroundColor(getResources().getColor(R.color.orange)); 
				
			}
				
      }
		@Override
		protected void processLogic() {
			// Fetches the banner list; the images and their click routing are built only once the
			// reply arrives.
			showTopPro = true;
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.GetAirTickBanner;
			reqVo.context = context;
			
			
			reqVo.jsonParser = new performmBannerParser();
		    getDataFromServer(reqVo, new DataCallback<List<performBanner>>() {
		
				public void processData(List<performBanner> banners, boolean result) {
				
					// On a null reply BannerList stays null and the banner keeps no images.
					if (banners != null)
					{
						BannerList = banners;
						InitBanner();
					
						
					}
			
				}
	
			});
		
		
			
			
		}
	  private void InitBanner(){
			// An empty list returns before the click listener is set, so the banner gets no
			// handler at all.
			if(BannerList.size()>0){
				 for(int i=0;i<BannerList.size();i++){
					 Createimageview(BannerList.get(i).getVpic());
				 }
				 
			 }
			else return;
				 bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			
					// Reused for whichever detail screen the tapped banner opens.
					private Intent PerformReserveIntent;

					@Override
					 public void onClick(int position,View childview){
						// The link is matched case-insensitively, in order, against xwlb, yclb,
						// jdlb and interface, and the first hit wins. For example "x/YCLB/7" has
						// no xwlb but matches yclb, so PerformMainActivity opens with the whole
						// link as "id". A link that matches none of them does nothing.
						String vlink  = BannerList.get(position).getVlink();
						Pattern xwlb = Pattern.compile("(?i)xwlb");
		            	Pattern yclb = Pattern.compile("(?i)yclb");
		            	Pattern jdlb = Pattern.compile("(?i)jdlb");
		            	Pattern interf = Pattern.compile("(?i)interface");
		        		   if(xwlb.matcher(vlink).find()){
		        			   	Bundle bundle = new Bundle(); 
								PerformReserveIntent = new Intent(AirTicketMainActivity.this,NewsDetailsActivity.class);
								PerformReserveIntent.putExtra("id" ,vlink);
								PerformReserveIntent.putExtras(bundle);
								startActivity(PerformReserveIntent);
		        		   }
		        		   else if(yclb.matcher(vlink).find()){
		        			   Bundle bundle = new Bundle(); 
								PerformReserveIntent = new Intent(AirTicketMainActivity.this,PerformMainActivity.class);
								PerformReserveIntent.putExtra("id" ,vlink);
								PerformReserveIntent.putExtras(bundle);
								startActivity(PerformReserveIntent);
								
		        		   }
		        		   else if(jdlb.matcher(vlink).find()){
		        			   Bundle bundle = new Bundle(); 
								PerformReserveIntent = new Intent(AirTicketMainActivity.this,ScenicMainActivity.class);
								PerformReserveIntent.putExtra("id" ,vlink);
								PerformReserveIntent.putExtras(bundle);
								startActivity(PerformReserveIntent);
		        		   }
		        		   else if(interf.matcher(vlink).find()){
		        			   Bundle bundle = new Bundle(); 
								PerformReserveIntent = new Intent(AirTicketMainActivity.this,MorePromotionActivity.class);
								PerformReserveIntent.putExtra("id" ,vlink);
								PerformReserveIntent.putExtras(bundle);
								startActivity(PerformReserveIntent);
		        		   }		        		   
		         
					 }

				
				 });
				 
			
		}
}
