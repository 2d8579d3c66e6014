/*
 * Hosts the scenic-spot home screen: a banner carousel, a three-page pager (recommended spots, hot
 * cities, hot categories), a search box, tab links to other sections, and a "near me" entry driven
 * by the Baidu location client. Startup work is split across the base class hooks: findViewById
 * builds the layout and starts location, and processLogic fetches banner data. Only after banner
 * data arrives does it fetch the recommended list. Most taps funnel into the single onClick
 * switch, which either flips pager pages or starts ScenicListActivity with one filter extra. The
 * location listener writes mapvo, which the location tap later reads.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaviza.R;
import com.quaviza.adapter.ScenicInfoAdapter;
import com.quaviza.parser.ScenicBannerParser;
import com.quaviza.parser.ScenicInfoParser;
import com.quaviza.util.BannerLayout;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.BaiduLocationVo;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.ScenicBannerVo;
import com.quaviza.vo.ScenicInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ScenicIndexMainActivity extends BasePageView{
	
	private LinearLayout llyrecomm;
	private LinearLayout llycity;
	private LinearLayout llytype;
	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private ViewGroup main;
	private EditText searchedit;
	private ListView listView;
	private View v1,v2,v3;
	private Intent intentSceniciList;
	private BannerLayout bl;
	/**
	 * Banner entries from the server, in the order their ImageViews were added to bl, so a
	 * carousel click index can be used directly to look up the matching entry's banner id.
	 */
	private List<ScenicBannerVo> scenicBanner;
	
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Most recent fix written by MyLocationListener; it stays null until the first callback, and
	 * the location tap checks for that.
	 */
	private BaiduLocationVo mapvo;
	
	@Override
	protected void loadViewLayout() {}

	@Override
	protected void setListener() {	}
	
	/**
	 * 处理业务逻辑
	 */
	@Override
	protected void processLogic() {
		// Requests the banner list first; the recommended list is chained inside its callback
		// rather than requested in parallel.
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetScenicBanner;
		reqVo.context = context;
		reqVo.jsonParser = new ScenicBannerParser();
		
		super.getDataFromServer(reqVo, new DataCallback<List<ScenicBannerVo>>(){
			@Override
			public void processData(List<ScenicBannerVo> data,boolean isSuccess) {
				// A null result leaves scenicBanner unset and also skips InitRecommendList, so a
				// failed banner request means the recommended list is never requested either.
				if(data != null){
					scenicBanner = data;
					InitBanner();
					InitRecommendList();
				}
			}
		});
	}
	
	
	/**
	 * 推荐列表填充
	 */
	private void InitRecommendList(){
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetScenicRecommend;
		reqVo.context = context;
		reqVo.jsonParser = new ScenicInfoParser();

		super.getDataFromServer(reqVo, new DataCallback<List<ScenicInfoVo>>(){
			private List<ScenicInfoVo> list;
			@Override
			public void processData(List<ScenicInfoVo> data,boolean isSuccess) {
				// Builds a fresh adapter on each response and hands it the ListView as well as the
				// data; listView must already be assigned by findViewById when this runs.
				list = data;
				ScenicInfoAdapter scenicInfoAdapter = new ScenicInfoAdapter(list,listView,context);
				listView.setAdapter(scenicInfoAdapter);
			}
		});
	}

	@Override
	protected void findViewById() {
		// Configures the location client for high-accuracy fixes with address info, then starts
		// it; results arrive asynchronously in MyLocationListener.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setCoorType("bd09ll");//返回百度经纬度坐标
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false);//不需要返回手机机头的方向
		mLocationClient.setLocOption(option);

		mLocationClient.start();
		// requestLocation is only issued once start() reports the client as started; otherwise the
		// state is just logged.
		if (mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}
		else {
			Log.d("LocSDK3", "locClient is null or not started");
		}
		
		LayoutInflater inflater = getLayoutInflater();
		// Page order here fixes the pager indices used elsewhere: 0 is recommended, 1 is hot
		// cities, 2 is hot categories, matching the cases in onPageSelected and onClick.
		pageViews = new ArrayList<View>();

		v1 = inflater.inflate(R.layout.scenicindexrecommend,null);
		v2 = inflater.inflate(R.layout.scenicindexhotcity,null);
		v3 = inflater.inflate(R.layout.scenicindexhottype,null);

        pageViews.add(v1);
        pageViews.add(v2);
        pageViews.add(v3);
        
        main = (ViewGroup)inflater.inflate(R.layout.scenicindexmain, null);
        viewPager = (ViewPager) main.findViewById(R.id.guidePages);
        setContentView(main);
        
        llyrecomm = (LinearLayout)main.findViewById(R.id.scenic_recommendlly);
        llycity = (LinearLayout)main.findViewById(R.id.scenic_hotcitylly);
        llytype = (LinearLayout)main.findViewById(R.id.scenic_hottypelly);
        LinearLayout lly_Location = (LinearLayout)main.findViewById(R.id.scenic_Locationlly);
        
        lly_Location.setOnClickListener(this);
        
        ((TextView)main.findViewById(R.id.txt_air)).setOnClickListener(this);
        ((TextView)main.findViewById(R.id.txt_movie)).setOnClickListener(this);
        ((TextView)main.findViewById(R.id.txt_train)).setOnClickListener(this);
        
        ((TextView)main.findViewById(R.id.textrecommend)).setOnClickListener(this);
        ((TextView)main.findViewById(R.id.texthotcity)).setOnClickListener(this);
        ((TextView)main.findViewById(R.id.texthottype)).setOnClickListener(this);
        ((ImageButton)main.findViewById(R.id.image_index_btn_search)).setOnClickListener(this);
        searchedit =(EditText)main.findViewById(R.id.edittext_index_search);
        
        // The list lives inside the first pager page (v1), not in the main layout, so it is looked
        // up on v1.
        listView = (ListView)v1.findViewById(R.id.lv_sceniclist);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows without a ScenicInfoVo tag are ignored; tagged rows open the detail screen
				// with both the id extra and the whole object in the bundle.
				if(view.getTag(R.id.tag_scenic_item) != null){
					String scenicid = ((ScenicInfoVo)view.getTag(R.id.tag_scenic_item)).getId();
					Intent PscenicIntent = new Intent(ScenicIndexMainActivity.this,ScenicMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ScenicInfoVo",((ScenicInfoVo)view.getTag(R.id.tag_scenic_item)));
					PscenicIntent.putExtra("id", scenicid);
					PscenicIntent.putExtras(bundle);
					startActivity(PscenicIntent);
				}
			}
		});
        super.SetBaseMain(main);
        
        showTopPro = true;  
        LinearLayout lly_scenic = (LinearLayout)main.findViewById(R.id.lly_scenic);
        // Marks the scenic tab as the active one in the shared top tab bar.
        SetllyBackgroundColor(lly_scenic);
        
        TextView textperform = (TextView)main.findViewById(R.id.txt_perform);
        textperform.setOnClickListener(this);
        
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        
        // bl must be assigned here before InitBanner runs, since Createimageview adds each banner
        // image to it.
        bl = (BannerLayout)main.findViewById(R.id.indexbannermain);
        bl.startScroll();
        bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			private Intent PerformReserveIntent;
			@Override
			public void onClick(int index,View childview) {
				// The banner id selects the destination: each pattern is a case-insensitive
				// substring search, checked in order, and the first match wins. For example, an id
				// containing "JDLB" fails the first two checks and opens ScenicMainActivity; an id
				// matching none of the four opens nothing.
				String vlink = scenicBanner.get(index).getBannerid();
				Log.d("BannerView", vlink);
				Pattern xwlb =Pattern.compile("(?i)xwlb");
				Pattern yclb =Pattern.compile("(?i)yclb");
				Pattern jdlb =Pattern.compile("(?i)jdlb");
				Pattern mInterface =Pattern.compile("(?i)interface");
				if(xwlb.matcher(vlink).find()){
					PerformReserveIntent = new Intent(ScenicIndexMainActivity.this,NewsDetailsActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);	
					startActivity(PerformReserveIntent);
				}else if(yclb.matcher(vlink).find()){
					PerformReserveIntent = new Intent(ScenicIndexMainActivity.this,PerformMainActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);	
					startActivity(PerformReserveIntent);
				}else if(jdlb.matcher(vlink).find()){
					PerformReserveIntent = new Intent(ScenicIndexMainActivity.this,ScenicMainActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);	
					startActivity(PerformReserveIntent);
				}else if(mInterface.matcher(vlink).find()){
					PerformReserveIntent = new Intent(ScenicIndexMainActivity.this,MorePromotionActivity.class);
					Bundle bundle = new Bundle();
					PerformReserveIntent.putExtra("id", vlink);
					PerformReserveIntent.putExtras(bundle);	
					startActivity(PerformReserveIntent);
				}
			}
		});
	}
	
	/**
	 * Paints all five top tabs black and then the given tab orange, so exactly one tab is
	 * highlighted. Nothing changes if the perform tab is missing from the layout.
	 */
	public void SetllyBackgroundColor(LinearLayout llythis) {
		LinearLayout lly_perform = (LinearLayout)main.findViewById(R.id.lly_perform);
		LinearLayout lly_air = (LinearLayout)main.findViewById(R.id.lly_air);
		LinearLayout lly_scenic = (LinearLayout)main.findViewById(R.id.lly_scenic);
		LinearLayout lly_movie = (LinearLayout)main.findViewById(R.id.lly_movie);
		LinearLayout lly_train = (LinearLayout)main.findViewById(R.id.lly_train);
		if(lly_perform!=null){
			lly_air.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_perform.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_scenic.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_movie.setBackgroundColor(getResources().getColor(android.R.color.black));
			lly_train.setBackgroundColor(getResources().getColor(android.R.color.black));
			
			llythis.setBackgroundColor(getResources().getColor(R.color.orange));
		}
	}
	
	/**
	 * Opens the scenic list filtered by city name via the "seachCity" extra.
	 */
	private void GotoScenicList(String city){
		intentSceniciList = new Intent(this,ScenicListActivity.class);
		intentSceniciList.putExtra("seachCity", city);
		startActivity(intentSceniciList);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.texthotcity:
			viewPager.setCurrentItem(1);
			break;
		case R.id.texthottype:
			viewPager.setCurrentItem(2);
			break;
		case R.id.image_index_btn_search:
			// Only an exactly empty string is rejected; a query of spaces still passes and is sent
			// as "likeStr".
			if(!"".equals(searchedit.getText().toString())){
				intentSceniciList = new Intent(this,ScenicListActivity.class);
				intentSceniciList.putExtra("likeStr", searchedit.getText().toString());
				startActivity(intentSceniciList);
			}else{
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.llyhotcitynanning:
			GotoScenicList("南宁");
			break;
		case R.id.llyhotcityguilin:
			GotoScenicList("桂林");
			break;
		case R.id.llyhotcitybama:
			GotoScenicList("巴马");
			break;
		case R.id.llyhotcityyangshuo:
			GotoScenicList("阳朔");
			break;
		case R.id.llyhotcitybaise:
			GotoScenicList("百色");
			break;
		case R.id.llyhotcityliuzhou:
			GotoScenicList("柳州");
			break;
		case R.id.llyhotcitybeihai:
			GotoScenicList("北海");
			
			break;
		case R.id.llyhotcityfangcheng:
			GotoScenicList("防城");
			
			break;
		// Passes the literal "other" as the city filter rather than a city name.
		case R.id.llyhotcityother:
			GotoScenicList("other");
			
			break;
		case R.id.llyhottypepark:
			intentSceniciList = new Intent(this,ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "主题乐园");
			startActivity(intentSceniciList);
			break;
		case R.id.llyhottypeholiday:
			intentSceniciList = new Intent(this,ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "温泉度假");
			startActivity(intentSceniciList);
			break;
		case R.id.llyhottypedrift:
			intentSceniciList = new Intent(this,ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "漂流避暑");
			startActivity(intentSceniciList);
			break;
		case R.id.llyhottypescenery:
			intentSceniciList = new Intent(this,ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "风景名胜");
			startActivity(intentSceniciList);
			break;
		case R.id.llyhottypegeology:
			intentSceniciList = new Intent(this,ScenicListActivity.class);
			intentSceniciList.putExtra("categoryStr", "地质公园");
			startActivity(intentSceniciList);
			break;
		case R.id.textrecommend:
			viewPager.setCurrentItem(0);
			break;
		case R.id.scenic_Locationlly:
			// Only a fix whose type is GPS or network counts as usable; if no fix has arrived, or
			// it has any other type, the tap does nothing.
			if((mapvo!=null)&&(mapvo.getErrorcode()==BDLocation.TypeNetWorkLocation || mapvo.getErrorcode()==BDLocation.TypeGpsLocation)){
				intentSceniciList = new Intent(this,ScenicListActivity.class);
				// Sent as "longitude,latitude" in that order, e.g. "108.3,22.8".
				intentSceniciList.putExtra("maplocation", mapvo.getLontitude() + "," + mapvo.getLatitude());
				startActivity(intentSceniciList);
			}
			break;
		case R.id.txt_perform:
			Intent intent = new Intent(this,performxlistActivity.class);
	        startActivity(intent);
	        // Switching to another top-level section finishes this screen, so it is not kept on
	        // the back stack.
	        this.finish();
			break;
        case R.id.txt_train:
        	Intent intentgroupbuy = new Intent(this,GroupbuyxlistActivity.class);
        	startActivity(intentgroupbuy);
            finish();
            break;
        case R.id.txt_movie:
        	Intent intentmovie = new Intent(this,MovieIndexActivity.class);
            startActivity(intentmovie);
            finish();
            break;
        case R.id.txt_air:
        	Intent intentplane = new Intent(this,AirTicketMainActivity.class);
            startActivity(intentplane);
            finish();
            break;	
            
		}
		
	}

	/**
	 * Clears the background of all three pager headers so onPageSelected can then highlight just
	 * one.
	 */
	private void Clearlly() {
		llyrecomm.setBackgroundDrawable(null);
		llycity.setBackgroundDrawable(null);
		llytype.setBackgroundDrawable(null);
	}
	
	/**
	 * Serves the three fixed pages from pageViews; each page view itself is the key object, so
	 * isViewFromObject is a plain identity check.
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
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
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position));
			// Returns the same view that was added, which is the key isViewFromObject later
			// compares against.
			return pageViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state across configuration changes.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			// Moves the header highlight to the selected page. The city and category item
			// listeners are attached here, so those items only route to onClick after their page
			// has been selected at least once; each later selection attaches them again.
			switch(position){
			case 0:
				Clearlly();
				llyrecomm.setBackgroundDrawable(getResources().getDrawable(R.drawable.scenicindextoptextbg));
					break;
			case 1:
				Clearlly();
				llycity.setBackgroundDrawable(getResources().getDrawable(R.drawable.scenicindextoptextbg));
				((LinearLayout)v2.findViewById(R.id.llyhotcitynanning)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcityguilin)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcitybama)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcitybaise)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcityliuzhou)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcitybeihai)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcityyangshuo)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcityfangcheng)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v2.findViewById(R.id.llyhotcityother)).setOnClickListener(ScenicIndexMainActivity.this);
				break;
			case 2:
				Clearlly();
				llytype.setBackgroundDrawable(getResources().getDrawable(R.drawable.scenicindextoptextbg));
				((LinearLayout)v3.findViewById(R.id.llyhottypepark)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v3.findViewById(R.id.llyhottypeholiday)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v3.findViewById(R.id.llyhottypedrift)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v3.findViewById(R.id.llyhottypescenery)).setOnClickListener(ScenicIndexMainActivity.this);
				((LinearLayout)v3.findViewById(R.id.llyhottypegeology)).setOnClickListener(ScenicIndexMainActivity.this);
				break;
			}
		}
	}
	
	/**
	 * 填充广告轮播
	 */
	private void InitBanner(){
		// Adds one ImageView per banner entry in list order, keeping carousel indices aligned with
		// scenicBanner; an empty list adds nothing.
		if(scenicBanner.size() > 0){
			for( int i = 0 ; i < scenicBanner.size() ;i++){
				Createimageview(scenicBanner.get(i).getBannersrc());
			}
		}
	}
	/**
	 * 将广告轮播内容以图片方式填充
	 * @param url
	 */
	private void Createimageview(final String url){
		final ImageView iv = new ImageView(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The full image URL is the configured host string plus the relative path, and the on-disk
		// cache path is the cache directory plus the MD5 of that full URL, so the same URL always
		// maps to the same file.
		final String imageUrl = context.getString(R.string.img_host).concat(url);
		String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imageUrl));
		iv.setTag(imagePath);
		// A non-null return is used right away; otherwise the loading placeholder is shown, and
		// the callback, when invoked, swaps in the real bitmap.
		Bitmap bitmap = BitmapCache.getInstance().getBitmap(ImageUtil.md5(imageUrl), imagePath, imageUrl,new ImageUtil.ImageCallback() {
			@Override
			public void loadImage(Bitmap bitmap,String imagePath) {
				iv.setImageBitmap(bitmap);
			}
		});
		if(bitmap == null){
			iv.setImageResource(R.drawable.product_loading);
			iv.setBackgroundDrawable(null);
		}else{
			iv.setImageBitmap(bitmap);
			iv.setBackgroundDrawable(null);
		}
		// Appended to the carousel in call order, which is what keeps a click index matching its
		// scenicBanner entry.
		bl.addView(iv);
	}
	
	@Override
	protected void onDestroy() {
		// Stops location updates before the activity is torn down so the listener no longer writes
		// into this instance.
		if (mLocationClient != null) 
			mLocationClient.stop();
		super.onDestroy();
	}
	
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped and leaves the previous mapvo in place.
			if (location == null) {
				return;
			}
			else{
				// Each fix replaces mapvo with a new object; the string buffer is only used for
				// the debug log.
				mapvo = new BaiduLocationVo();
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(location.getTime());
				sb.append("\nerror code : ");
				sb.append(location.getLocType());
				mapvo.setErrorcode(location.getLocType());
				
				mapvo.setLatitude(String.valueOf(location.getLatitude()));
				mapvo.setLontitude(String.valueOf(location.getLongitude()));
				
				sb.append("\nlatitude : ");	//纬度
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");	//经度
				sb.append(location.getLongitude());
				sb.append("\nradius : ");	//半径
				sb.append(location.getRadius());
				if (location.getLocType() == BDLocation.TypeGpsLocation){				// GPS定位结果
					sb.append("\nspeed : ");		//速率
					sb.append(location.getSpeed());
					sb.append("\nsatellite : ");	//卫星数目
					sb.append(location.getSatelliteNumber());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){	// 网络定位结果
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					// The address is stored only for network fixes; GPS fixes log speed and
					// satellite count instead and leave the address unset.
					mapvo.setAddr(location.getAddrStr());
				}
				Log.d("baiduLocation", sb.toString());
			}
		}

		/**
		 * Builds only a debug log line from a POI-style fix and writes nothing to mapvo or the UI.
		 */
		public void onReceive(BDLocation poiLocation) {
			if (poiLocation == null){
				return ;
			}
			else{ 
				StringBuffer sb = new StringBuffer(256);
				sb.append("Poi time : ");
				sb.append(poiLocation.getTime());
				sb.append("\nerror code : ");
				sb.append(poiLocation.getLocType());
				
				sb.append("\nlatitude : ");
				sb.append(poiLocation.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(poiLocation.getLongitude());
				sb.append("\nradius : ");
				sb.append(poiLocation.getRadius());
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
					sb.append("\naddr : ");
					sb.append(poiLocation.getAddrStr());
				} 
				// Adds the POI data when the fix has it, otherwise a "noPoi information" marker.
				if(poiLocation.hasPoi()){
					sb.append("\nPoi:");
					sb.append(poiLocation.getPoi());
				}else{				
					sb.append("noPoi information");
				}
				Log.d("baiduPoi", sb.toString());
			}			
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
	}
}
