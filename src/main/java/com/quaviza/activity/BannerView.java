/*
 * Shows a self-scrolling banner carousel above a search box, city filters and a category button,
 * and routes taps to other screens. The list constructor builds one image, one title and one
 * indicator dot per banner entry, kept in parallel by index. It then wires the buttons and starts
 * auto-scroll. A background executor ticks every three seconds and posts to a Handler, which
 * advances the pager. The page listener then updates the title and dots and writes the page back
 * into currentItem, which both share. The buttons cast the construction context to
 * performxlistActivity, so it must be one.
 */
package com.quaviza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.adapter.MyAdapter;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.performBanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class BannerView extends LinearLayout {
	
	
    private LinearLayout layout_point;
    private List<ImageView> points;
    private TextView tv_title;
    private ViewPager banner_vwp;
    private MyAdapter adapter;

    /**
     * Created anew by each onStart; onStop shuts down the current one.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Incremented by the Handler and overwritten by the page listener with the page actually
     * selected.
     */
    private int currentItem = 0;

    private MyPageChangeListener myPageChangeListener;

    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<String> titles = new ArrayList<String>();
    private String TAG = "BannerView";

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated from a layout, the view has no banner list to build from.
        if (pfbanner != null)
            initView();
    }
    
    private Context pc;
    
    private List<performBanner> pfbanner;
    /**
     * banner must hold at least one entry, because initView reads the first title and page
     * positions are divided by the image count.
     */
    public BannerView(Context context, List<performBanner> banner) {
    	super(context);
        imageViews.clear();
        titles.clear();
        pfbanner = banner;
        pc = context;
        initView();
	}
	
    public void initView(){
        //收集轮播标题
        for(int i=0;i<pfbanner.size();i++){
            titles.add(i,pfbanner.get(i).getVtitle());
        }
        for(int i=0;i<pfbanner.size();i++){
            final int position = i;
            final ImageView imageView = (ImageView) View.inflate(getContext(),R.layout.imageview,null);
            // The URL is the img_host string resource followed by vpic. The cache file is named by
            // the MD5 of that URL, so one URL maps to one cached file.
            String imageUrl = getContext().getString(R.string.img_host).concat(pfbanner.get(i).getVpic());
            final String imagePath = ImageUtil.getCacheImgPath().concat(ImageUtil.md5(imageUrl));
            imageView.setTag(imagePath);
            if(!"".equals(pfbanner.get(i).getVpic())){
                Bitmap bitmap = BitmapCache.getInstance().getBitmap(
                ImageUtil.md5(imageUrl), //图片md5 name
                imagePath,  //保存图片的path
                imageUrl, //下载图片的url
                new ImageUtil.ImageCallback() {
                    @Override
                    public void loadImage(Bitmap bitmap, String imagePath) {
                            imageView.setImageBitmap(bitmap);
                    }
                });

                // A null result shows the placeholder; the callback, whenever it runs, puts the
                // loaded bitmap on this same view.
                if(bitmap == null){
                   imageView.setImageResource(R.drawable.product_loading);
                   imageView.setBackgroundDrawable(null);
                }else{
                   imageView.setImageBitmap(bitmap);
                   imageView.setBackgroundDrawable(null);
                }
           }else{
                // An empty vpic skips loading entirely.
                imageView.setImageResource(R.drawable.product_loading);
                imageView.setBackgroundDrawable(null);
           }
           imageView.setOnClickListener(new OnClickListener() {
              private Intent PerformReserveIntent;

              @Override
              public void onClick(View view) {
                 String vlink = pfbanner.get(position).getVlink();
                 Log.d(TAG, vlink);
                 // The link is searched case-insensitively for xwlb, yclb, jdlb and interface, in
                 // that order, and the first marker found picks the screen. For example,
                 // "a/YCLB/7" opens PerformMainActivity, and a link with no marker does nothing.
                 // The whole link is passed as "id".
                 Pattern xwlb = Pattern.compile("(?i)xwlb");
                 Pattern yclb = Pattern.compile("(?i)yclb");
                 Pattern jdlb = Pattern.compile("(?i)jdlb");
                 Pattern mInterface = Pattern.compile("(?i)interface");
                 
                 if(xwlb.matcher(vlink).find()){
                 	PerformReserveIntent = new Intent(getContext(),NewsDetailsActivity.class);
         			Bundle bundle = new Bundle();
         			PerformReserveIntent.putExtra("id", vlink);
         			PerformReserveIntent.putExtras(bundle);
         			getContext().startActivity(PerformReserveIntent);	
                 }else if(yclb.matcher(vlink).find()){
               	PerformReserveIntent = new Intent(getContext(),PerformMainActivity.class);
          			Bundle bundle = new Bundle();
          			PerformReserveIntent.putExtra("id", vlink);
          			PerformReserveIntent.putExtras(bundle);
          			getContext().startActivity(PerformReserveIntent);
                 }else if(jdlb.matcher(vlink).find()){
               	 PerformReserveIntent = new Intent(getContext(),ScenicMainActivity.class);
           			Bundle bundle = new Bundle();
           			PerformReserveIntent.putExtra("id", vlink);
           			PerformReserveIntent.putExtras(bundle);
           			getContext().startActivity(PerformReserveIntent);
               }else if(mInterface.matcher(vlink).find()){
              	 PerformReserveIntent = new Intent(getContext(),MorePromotionActivity.class);
          			Bundle bundle = new Bundle();
          			PerformReserveIntent.putExtra("id", vlink);
          			PerformReserveIntent.putExtras(bundle);
          			getContext().startActivity(PerformReserveIntent);
              }
              }
          });
            imageViews.add(imageView);
         }
        // Inflated into this view after the images exist, since the dots below are created one per
        // image.
        LayoutInflater.from(getContext()).inflate(R.layout.banner, this);
        layout_point = (LinearLayout) findViewById(R.id.layout_point);
        layout_point.removeAllViews();
        points = new ArrayList<ImageView>();
        for(int i=0;i<imageViews.size();i++){
            ImageView pointView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.point,null);
            // These sizes and margins are raw pixels, not dp.
            LayoutParams lp = new LayoutParams(15,15);
            lp.setMargins(5, 5, 5, 5);
            pointView.setLayoutParams(lp);
            points.add(pointView);
            layout_point.addView(pointView);
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titles.get(0));

        banner_vwp = (ViewPager) findViewById(R.id.banner_vwp);
        banner_vwp.removeAllViews();
        adapter = new MyAdapter(imageViews);
        banner_vwp.setAdapter(adapter);
        //设置page切换监听器 并用其内部类实现对小点的切换
        myPageChangeListener = new MyPageChangeListener();
        banner_vwp.setOnPageChangeListener(myPageChangeListener);
        final Button cityNanning = (Button) findViewById(R.id.banner_perform_searchcityNaning);
        final Button cityliuzou= (Button) findViewById(R.id.banner_perform_searchcityliuzou);
        final Button cityOther = (Button) findViewById(R.id.banner_perform_searchcityOther);
        final EditText searchEdit = (EditText) findViewById(R.id.perform_edittext_search);
        Button searchbtn = (Button) findViewById(R.id.perform_btn_search);
        searchbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {

				cityNanning.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityliuzou.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityOther.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				
				// Searching clears any city highlight, and an empty box searches with "ALL".
				if("".equals(searchEdit.getText().toString())){
					searchEdit.requestFocus();
					((performxlistActivity) pc).LikeSearch("ALL");
				}else{
				 ((performxlistActivity) pc).LikeSearch(searchEdit.getText().toString());
				}
			}
        });
        cityNanning.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The pressed city gets the highlighted background while the other two are reset,
				// and the host filters by that city. The third button sends "other".
				cityNanning.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg_2));
				cityliuzou.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityOther.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));

				((performxlistActivity) pc).CitySearch("南宁");
			}
        });
        cityliuzou.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				cityliuzou.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg_2));
				cityNanning.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityOther.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
			
				((performxlistActivity) pc).CitySearch("柳州");
			}
        });
        cityOther.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				cityOther.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg_2));
				cityNanning.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityliuzou.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				

				((performxlistActivity) pc).CitySearch("other");
			}
        });
        Button btn_class = (Button) findViewById(R.id.perform_btn_btn_class);
        btn_class.setOnClickListener(new OnClickListener() {
            private Intent PerformClassIntent;

			@Override
            public void onClick(View v) {
				cityNanning.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityliuzou.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
				cityOther.setBackgroundDrawable(pc.getResources().getDrawable(R.drawable.perform_class_bg));
                // Opens the category screen with request code 0 and the host's banner list as the
                // "banner" extra, so the result returns to the host activity.
                PerformClassIntent = new Intent(BannerView.this.getContext(),PerformClassActivity.class); 
    			Bundle extras = new Bundle();
				extras.putSerializable("banner", (Serializable) ((performxlistActivity) pc).GetBannerList());
				PerformClassIntent.putExtras(extras);
                ((Activity) BannerView.this.getContext()).startActivityForResult(PerformClassIntent,0);
            }
        });
        // Auto-scroll starts as soon as the view is built.
        onStart();
     }

    /**
     * 开始轮播图切换
     */
    public void onStart(){
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes after 1 second, then one every 3 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),1,3, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void onStop(){
        // Stops further ticks; scrolling resumes only if onStart runs again.
        scheduledExecutorService.shutdown();
    }

    private class ScrollTask implements Runnable{

        @Override
        public void run() {
            synchronized (banner_vwp) {
                // This runs on the executor thread, so it only posts a message. The Handler
                // belongs to the thread that built the view, and the page changes there.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Never wrapped here; onPageSelected reduces positions by the image count.
            currentItem ++;
            banner_vwp.setCurrentItem(currentItem);
        }
    };

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Writing the page back lets auto-scroll continue from a page the user swiped to.
            currentItem = position;
            // For example, with 3 images, page 4 maps to title and dot 1.
            int i = position % imageViews.size();
            tv_title.setText(titles.get(i));
            points.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            points.get(i).setBackgroundResource(R.drawable.dot_focused);
            // Remembers the focused dot so the next change resets only that one.
            oldPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG,"onInterceptTouchEvent action:ACTION_MOVE");
                // A drag over the banner stops auto-scroll until onStart is called again.
                onStop();
                break;
        }
        // Returning false leaves the gesture to the children, so the pager still handles the
        // swipe.
        return false;
    }


}
