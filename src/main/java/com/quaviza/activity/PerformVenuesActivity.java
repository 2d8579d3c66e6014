/*
 * Shows one venue's details. processLogic reads a PerformInfo and a PerformDetails from the
 * launching intent, hands both to the base class, then fills the title, address, description and
 * image views captured in findViewById. The venue image is looked up under a cache path built from
 * the MD5 of its full URL. A placeholder shows while loadImage returns no bitmap, and the callback
 * field sets the image when one is delivered.
 */
package com.quaviza.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;

public class PerformVenuesActivity extends BasePerformDetailsActivity {
	private PerformInfo performInfo;
	private PerformDetails performDetails;
	private ImageView img;
	private TextView title;
	private TextView address;
	private TextView introduce;
	@Override
	protected void findViewById() {
		img= (ImageView)this.findViewById(R.id.ima_venues_iamge);
		title = (TextView)this.findViewById(R.id.txtVenuesTitle);
		address = (TextView)this.findViewById(R.id.txtVenuesAddress);
		introduce = (TextView)this.findViewById(R.id.txtVenuesIntroduce);
		
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performvenues);
	}
	
	@Override
	protected void processLogic() {
		// Both extras are expected; InitVenuesUI reads performDetails with no null check.
		performInfo=(PerformInfo)getIntent().getSerializableExtra("PerformInfo");
		performDetails=(PerformDetails)getIntent().getSerializableExtra("PerformDetails");
		super.SetPerformDetails(performDetails, performInfo);
		// Uses the view fields, so findViewById must already have run.
		InitVenuesUI();
	}
	
	private void InitVenuesUI(){	
		TextView top_title =(TextView)this.findViewById(R.id.top_title);
		top_title.setText(R.string.title_perform);
		// Puts the city in brackets before the venue name, e.g. city "A" and venue "B" give "[A]
		// B".
		title.setText("[" + performDetails.getVenuesCity() + "] " + performDetails.getVenues());
		introduce.setText(performDetails.getVenuesDescribe());
		address.setText("场馆地址："+ performDetails.getVenuesAddress());
		
		// The full URL is the img_host resource string followed by the venue's relative image
		// path.
		String imgUrl = context.getString(R.string.img_host)
				.concat(performDetails.getVenuesImageUrl());
		// Same URL always maps to the same cache file name, so a cached copy is reused.
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imgUrl));
		img.setTag(imagePath);
		Bitmap bitmap = ImageUtil.loadImage(imagePath, imgUrl, callback);
		if (bitmap == null) {
			img.setImageResource(R.drawable.product_loading);
			img.setBackgroundDrawable(null);
		} else {
			img.setImageBitmap(bitmap);
			img.setBackgroundDrawable(null);
		}
	}

	@Override
	protected void setListener() {
		
		
	}

	/**
	 * Passed to loadImage so a bitmap that is not available yet can be applied to img when
	 * delivered.
	 */
	ImageUtil.ImageCallback callback=new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
				img.setImageBitmap(bitmap);
				img.setBackgroundDrawable(null);
		}
};

	@Override
	public void onClick(View v) {
		
		
	}
}
