/*
 * Shows a prize card view on a placeholder image, then fetches a prize from the server and redraws
 * the card with it. The placeholder is set at once, and set again scaled after the first layout
 * pass, which also queues this Runnable on a thread pool. run posts the device udid, stores any
 * returned PrizeVo with FinalDb and loads its image. Touches that no view consumes go to the card,
 * and the enter button opens WelcomeActivity and closes this screen.
 */
package com.quaviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;

import com.quaviza.R;
import com.quaviza.parser.PrizeVoParser;
import com.quaviza.util.BitmapUtil;
import com.quaviza.util.Logger;
import com.quaviza.util.NetUtil;
import com.quaviza.util.PaletteView;
import com.quaviza.util.ThreadPoolManager;
import com.quaviza.vo.PrizeVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.application.ECApplication;

import java.util.HashMap;

import net.tsz.afinal.FinalDb;

public class WelcomePrizeActivity extends Activity implements Runnable {
	private static final String TAG = "WelcomePrizeActivity";
	private PrizeVo prizeVo;
	PaletteView paletteView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_prizeitem);
		paletteView=(PaletteView)findViewById(R.id.palette);
		ImageButton btninto = (ImageButton) findViewById(R.id.prizeintobtn);
	    btninto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.prizeintobtn) {
				  Intent intent = new Intent(WelcomePrizeActivity.this, WelcomeActivity.class);
		          startActivity(intent);
		          finish();
			  }
			}
	       }
	     );
	    final Bitmap b =((BitmapDrawable) this.getResources().getDrawable(R.drawable.pic4)).getBitmap();
	    ViewTreeObserver vto2 = paletteView.getViewTreeObserver(); 
	    // The listener removes itself before doing anything, so its body runs once, on the first
	    // layout, and only one fetch is queued.
	    vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	    @Override 
	    public void onGlobalLayout() { 
	        // 这里可以获取到具体的宽高了 
	    	paletteView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	    	paletteView.setBgBitmap(b,paletteView.getWidth(),paletteView.getHeight());
	    	// Keeps the network request off the main thread. Sent once the card has its size, so
	    	// the prize always replaces pic4.
	    	ThreadPoolManager.getInstance().addTask(WelcomePrizeActivity.this);
	    } 
	    });
	    
	    
	    // Shown right away, before the first layout pass.
	    paletteView.setBgBitmap(b);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives touches that no child view consumed, hands them to the card and
		// returns the card's answer.
		return paletteView.onTouchEvent(event);
	}
	@Override
	public void run() {
		GetData();
	}
	
	private void GetData(){
		try {
			// Without a network no request is made and the placeholder stays. Any exception below
			// is caught and also ends the attempt.
			if(NetUtil.hasNetwork(this))
			{
				RequestVo vo = new RequestVo();
		        vo.context = this;
		        vo.requestUrl = R.string.GetPrize;
		        HashMap<String, String> requestDataMap = new HashMap<String, String>();
		        requestDataMap.put("udid",ECApplication.getUdid());
		        System.out.println(ECApplication.getUdid());
		        vo.requestDataMap = requestDataMap;
		        vo.jsonParser = new PrizeVoParser();
		        // The post returns the parsed result directly on the pool thread, and it is cast
		        // to PrizeVo here.
		        prizeVo=(PrizeVo) NetUtil.post(vo);
				 if(prizeVo!=null){
					 Logger.d(TAG,prizeVo.getImagepath());
					 Createimage(prizeVo.getImagepath());
				 } 
			}
		} catch (Exception e) {
			
		}
	}
	
	private void Createimage(String url){
		 FinalDb  db=FinalDb.create(this);
		 db.save(prizeVo);
		 // The relative path is appended directly after the app_host value, so a path of /p.png
		 // lands right after the host string. A null path throws here, and the catch in GetData
		 // absorbs it.
		 String imageUrl= getApplicationContext().getString(R.string.app_host).concat(url);
		 Logger.d(TAG, imageUrl);
		 Bitmap  bitmap=BitmapUtil.GetBitmap(imageUrl,100);
		 paletteView.clearAction();
		 paletteView.setprizeVo(prizeVo);
		 // Scales the image to the view, 30 pixels less high; the card then draws it over its whole size.
		 paletteView.setBgBitmap(bitmap,paletteView.getWidth(),paletteView.getHeight()-30);
	     paletteView.setBgBitmap(bitmap);
	}
}
