package com.quaviza.activity;

import android.view.View;
import android.widget.TextView;

import com.quaviza.R;

/**
 * Shows one place: its title and the position given in the "map" extra as "longitude,latitude".
 * The map engine is not part of this build, so the map area names the coordinates as text.
 */
public class MapLocationActivity extends BaseActivity {

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void loadViewLayout() {
		isloadfoot = false;
		setContentView(R.layout.baidu_map_localtion);
	}

	@Override
	protected void findViewById() {
		String map = getIntent().getStringExtra("map");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.text_map_title)).setText(title);
		// Longitude comes first, as in the app's own "maplocation" extra.
		String[] lnglat = map.split(",");
		String position = map;
		if (lnglat.length == 2) {
			position = "经度：" + lnglat[0].trim() + "\n纬度：" + lnglat[1].trim();
		}
		((TextView) findViewById(R.id.bmapView)).setText(position);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}
}
