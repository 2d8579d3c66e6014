/*
 * Second variant of the home screen. It loads home_activity, requests the home resource with
 * HomeTwoParser and, when the parsed list is not null, binds it to the Gallery through
 * HomeGalleryAdapter without keeping a copy in a field. setListener attaches an item-click
 * listener whose body is empty, so tapping a gallery item does nothing.
 */
package com.quaviza.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.quaviza.R;
import com.quaviza.adapter.HomeGalleryAdapter;
import com.quaviza.parser.HomeTwoParser;
import com.quaviza.vo.HomeGallery;
import com.quaviza.vo.RequestVo;

import java.util.List;

/**首页Home界面
 */
public class HomeTestTwoActivity extends BaseActivity{
	private Gallery gallery;

	@Override
	public void onClick(View v) {
		
	}

	/**绑定组件ID*/
	@Override
	protected void findViewById() {
		gallery = (Gallery)findViewById(R.id.gallery);
	
		
	}

	/**加载显示的界面布局*/
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.home_activity);
	}

	/**从网络加载数据并展示数据*/
	@Override
	protected void processLogic() {
		RequestVo requestVo = new RequestVo();
		requestVo.requestUrl = R.string.home;
		requestVo.context = context;
		requestVo.jsonParser = new HomeTwoParser();
		super.getDataFromServer(requestVo, new DataCallback<List<HomeGallery>>() {

			@Override
			public void processData(List<HomeGallery> list,
					boolean result) {
				if(list != null){
					
					HomeGalleryAdapter adapter = new HomeGalleryAdapter(context, list, gallery);
					gallery.setAdapter(adapter);
				}
			}
		});
	}

	/**绑定监听器事件*/
	@Override
	protected void setListener() {
		// Uses the gallery field, so findViewById must already have set it before setListener is
		// called.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

}
