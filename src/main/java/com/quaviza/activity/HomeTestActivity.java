/*
 * Test screen that fills a Gallery from the same home request as the home screen, but parses it
 * with HomeTestParser and shows it through HomeGalleryTestAdapter inside the performlist layout. A
 * null result leaves the gallery without an adapter, and clicks are not handled.
 */
package com.quaviza.activity;

import android.view.View;
import android.widget.Gallery;

import com.quaviza.R;
import com.quaviza.adapter.HomeGalleryTestAdapter;
import com.quaviza.parser.HomeTestParser;
import com.quaviza.vo.HomeGallery;
import com.quaviza.vo.RequestVo;

import java.util.List;

/**
 *
 * 测试界面
 */
public class HomeTestActivity extends BaseActivity{
	private Gallery gallery;
	private List<HomeGallery> galleryList;
	/**绑定控件ID*/
	@Override
	protected void findViewById() {
		gallery = (Gallery)findViewById(R.id.gallery);
	}
	/**加载显示的界面布局*/
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performlist);
	}
	/**从服务端获取数据并显示*/
	
	@Override
	protected void processLogic() {
		RequestVo vo = new RequestVo();
		vo.context = context;
		vo.requestUrl = R.string.home;
		vo.jsonParser = new HomeTestParser();
		super.getDataFromServer(vo, new DataCallback<List<HomeGallery>>() {

			@Override
			public void processData(List<HomeGallery> list,
					boolean result) {
				if(list != null){
					
					// Kept in galleryList; it is the same list the adapter receives.
					galleryList = list;
					HomeGalleryTestAdapter adapter = new HomeGalleryTestAdapter(context, galleryList,gallery);
					gallery.setAdapter(adapter);
				}
				
				
				
			}
		});
	}
	
	
	@Override
	protected void setListener() {
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
