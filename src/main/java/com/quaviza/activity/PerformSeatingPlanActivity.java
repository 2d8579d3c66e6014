/*
 * Shows a performance's seating plan image in a DragImageView sized to the usable screen area.
 * processLogic reads both extras, passes them to SetPerformDetails, and loads the image from cache
 * or network. When a bitmap arrives, either at once or through callback, SetDragImageViewImage
 * sets it and measures the status bar on the first layout, so the view knows its screen size.
 */
package com.quaviza.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.quaviza.R;
import com.quaviza.util.DragImageView;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;

/*
 * 
 * 演出座位图页面
 * 
 */
public class PerformSeatingPlanActivity extends BasePerformDetailsActivity {
	private PerformInfo performInfo;
	private PerformDetails performDetails;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Read from the default display each time a bitmap is set.
	 */
	private int window_width, window_height;// 屏幕宽高
	/**
	 * Stays 0 until measured. Every SetDragImageViewImage call adds a layout listener, and this
	 * check lets only the first measurement size the view.
	 */
	private int state_height;
	private DragImageView img;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void findViewById() {
		img = (DragImageView) findViewById(R.id.img_perform_seatingplan);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performseatingplan);
	}

	@Override
	protected void processLogic() {
		performInfo = (PerformInfo) getIntent().getSerializableExtra(
				"PerformInfo");
		performDetails = (PerformDetails) getIntent().getSerializableExtra(
				"PerformDetails");
		super.SetPerformDetails(performDetails, performInfo);
		InitSeatingPlan();
	}

	/* 加载选座位图 */
	private void InitSeatingPlan() {
		// 获取座位图
		String imageUrl = context.getString(R.string.img_host).concat(
				performDetails.getSeatingPlanUrl());
		String imagePath = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imageUrl));
		img.setTag(imagePath);
		Bitmap bitmap = ImageUtil.loadImage(imagePath, imageUrl, callback);
		if (bitmap == null) {
			// When the image is not yet available, no_seatview shows until the callback delivers
			// the bitmap.
			img.setImageResource(R.drawable.no_seatview);
			img.setBackgroundDrawable(null);
		} else {
			SetDragImageViewImage(bitmap);
			img.setBackgroundDrawable(null);
		}

	}

	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String imagePath) {
			SetDragImageViewImage(bitmap);
			img.setBackgroundDrawable(null);
		}
	};

	private void SetDragImageViewImage(Bitmap bitmap) {
		WindowManager manager = getWindowManager();
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		img.setImageBitmap(bitmap);
		img.setmActivity(this);
		viewTreeObserver = img.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The visible frame's top equals the status bar height. With a 1920
						// display height and a top of 75, the view gets 1845 as its height and the
						// full display width.
						if (state_height == 0) {
							// 测量状态栏高度
							Rect frame = new Rect();
							getWindow().getDecorView()
									.getWindowVisibleDisplayFrame(frame);
							state_height = frame.top;
							img.setScreen_H(window_height - state_height);
							img.setScreen_W(window_width);
						}

					}
				});
	}

	@Override
	protected void setListener() {

	}
}
