/*
 * Home screen with a Gallery: processLogic builds a request for the home string resource with a
 * HomeParser, and the callback stores the parsed list in homeList and binds a HomeGalleryAdapter
 * built from it. The click handler and setListener do nothing.
 */
package com.quaviza.activity;

import android.view.View;
import android.widget.Gallery;

import com.quaviza.R;
import com.quaviza.adapter.HomeGalleryAdapter;
import com.quaviza.parser.HomeParser;
import com.quaviza.vo.HomeGallery;
import com.quaviza.vo.RequestVo;

import java.util.ArrayList;

/**首页Home界面
 */
public class HomeActivity extends BaseActivity{
	private Gallery gallery;
	private ArrayList<HomeGallery> homeList;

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
		RequestVo vo = new RequestVo();
		vo.requestUrl = R.string.home;
		vo.context = context;
		vo.jsonParser = new HomeParser();
		getDataFromServer(vo, new DataCallback<ArrayList<HomeGallery>>() {

			@Override
			public void processData(ArrayList<HomeGallery> galleries,
					boolean result) {
				homeList = galleries;
				
				// The Gallery is passed to the adapter as well as the data and the context.
				HomeGalleryAdapter adapter = new HomeGalleryAdapter(context,homeList,gallery);
				gallery.setAdapter(adapter);
				
			}
		});
	}

	/**绑定监听器事件*/
	@Override
	protected void setListener() {
		
	}

}
