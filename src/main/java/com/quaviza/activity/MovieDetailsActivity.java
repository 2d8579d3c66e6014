/*
 * Shows the details of one movie, identified by the launching intent's "id" extra. processLogic
 * requests that record through MovieDetailsParser. When a non-null MovieDetailsVo arrives, the
 * callback stores it, fills in the synopsis and price, and then InitUi fills in the remaining
 * fields and the poster. The poster comes from BitmapCache and shows a placeholder until the image
 * callback delivers the bitmap.
 */
package com.quaviza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.parser.MovieDetailsParser;
import com.quaviza.util.BitmapCache;
import com.quaviza.util.ImageUtil;
import com.quaviza.vo.MovieDetailsVo;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

public class MovieDetailsActivity extends BaseActivity {
	private String id;
	private MovieDetailsVo movielistvo;
	private ImageView picimage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// REORDER_TO_FRONT brings an existing MovieIndexActivity in the task to the front instead
		// of stacking a new one. finish removes this screen, so Back does not return to it.
		case R.id.btn_booking:
			Intent movieindex = new Intent();
			movieindex.setClass(this, MovieIndexActivity.class);
			movieindex.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(movieindex);
			finish();
			break;
		}
	}

	@Override
	protected void findViewById() {
		showTopPro = true;
		// The id is read here and used later by processLogic, so this hook has to run before the
		// request is built.
		id = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.top_title)).setText("电影信息");
		((ImageButton) findViewById(R.id.btn_booking)).setOnClickListener(this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.moviedetaile);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.GetMovieDetailedById;
		reqVo.context = context;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		reqVo.requestDataMap = params;
		reqVo.jsonParser = new MovieDetailsParser();
		super.getDataFromServer(reqVo, new DataCallback<MovieDetailsVo>() {
			@Override
			public void processData(MovieDetailsVo data,
					boolean flag) {
				// A null result leaves every view in its layout default. No error is shown.
				if (data != null) {
					// The result is kept in the field because InitUi reads every value from
					// movielistvo, not from the callback argument.
					movielistvo = data;
					((TextView) findViewById(R.id.movie_detaile_synopsis))
							.setText(data
									.getSynopsis());
					((TextView) findViewById(R.id.movie_detaile_price))
							.setText("票价：" + movielistvo.getPrice() + "元起");
					InitUi();
				}
			}
		});
	}

	/**
	 * Assumes movielistvo is non-null, which holds because the only caller sets it first. Each
	 * label adds its Chinese prefix, and duration and price also get a unit suffix.
	 */
	private void InitUi() {
		((TextView) findViewById(R.id.movie_detaile_cntitle)).setText(movielistvo.getCntitle());
		((TextView) findViewById(R.id.movie_detaile_entitle)).setText(movielistvo.getEntitle());
		((TextView) findViewById(R.id.movie_detaile_director)).setText("导演："+movielistvo.getDirector());
		((TextView) findViewById(R.id.movie_detaile_lead)).setText("主演："+movielistvo.getLead());
		((TextView) findViewById(R.id.movie_detaile_playtime)).setText("片长："+movielistvo.getPlaytime()+"分钟");
		((TextView) findViewById(R.id.movie_detaile_showdate)).setText("上映时间："+movielistvo.getShowdate());
		((TextView) findViewById(R.id.movie_detaile_type)).setText("类型："+movielistvo.getType());
		picimage = (ImageView) findViewById(R.id.movie_detaile_pic);
		// The full URL is img_host followed by the record's pic path. Its MD5 serves as both the
		// cache key and the file name in the cache directory, so the same picture always maps to
		// the same file.
		String imgUrl = context.getString(R.string.img_host).concat(
				movielistvo.getPic());
		String path = ImageUtil.getCacheImgPath().concat(
				ImageUtil.md5(imgUrl));
		Bitmap b = BitmapCache.getInstance().getBitmap(
				ImageUtil.md5(imgUrl), path, imgUrl, callback);
		// A null return means the bitmap is not available yet. The placeholder shows until the
		// callback replaces it.
		if (b == null) {
			picimage
					.setImageResource(R.drawable.product_loading);
		} else {
			picimage.setImageBitmap(b);
		}
	}

	/**
	 * Writes to picimage, which InitUi assigns before it calls getBitmap, so the field is set
	 * whenever this callback runs.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String path) {
			picimage.setImageBitmap(bitmap);
		}
	};
}
