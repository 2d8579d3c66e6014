package com.quaviza.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviza.R;
import com.quaviza.util.TouchedAnimation;

/**
 * Base of the tabbed main pages. Their loadViewLayout is empty: findViewById inflates the pages,
 * sets the content and hands the root over with SetBaseMain, so the back arrow and the bottom
 * bar are wired there, looked up in that root, instead of right after loadViewLayout.
 */
public abstract class BasePageView extends BaseActivity {

	/**
	 * The content does not exist yet when BaseActivity looks for the bottom bar.
	 */
	@Override
	protected Boolean isLoadBottomTab() {
		return false;
	}

	/**
	 * Called by the subclass right after setContentView(main).
	 */
	protected void SetBaseMain(ViewGroup main) {
		ImageView img_back = (ImageView) main.findViewById(R.id.top_img_left);
		if (img_back != null) {
			img_back.setOnTouchListener(TouchedAnimation.TouchLight);
			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		// The bottom bar is optional in these layouts; each tab present gets BaseActivity's listener.
		int[] bottomIds = { R.id.bottom_pyh, R.id.bottom_news, R.id.bottom_check,
				R.id.bottom_more };
		for (int id : bottomIds) {
			View tab = main.findViewById(id);
			if (tab != null) {
				tab.setOnClickListener(onClickBottom);
			}
		}
	}
}
