package com.quaviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.NewsListVo;

import java.util.List;

/**
 * News rows, one title per NewsListVo. The row keeps its HolderView in the plain tag and its
 * NewsListVo under R.id.tag_news_List_item, which the list's click handler reads.
 */
public class NewsListAdapter extends BaseAdapter {

	private List<NewsListVo> list;
	private ListView listView;
	private Context context;

	public NewsListAdapter(List<NewsListVo> list, ListView listView,
			Context context) {
		this.list = list;
		this.listView = listView;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position. The news item itself is on the row under R.id.tag_news_List_item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView != null) {
			holderView = (HolderView) convertView.getTag();
		} else {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.newsitem, null);
			holderView = new HolderView();
			convertView.setTag(holderView);

			holderView.newstitle = (TextView) convertView
					.findViewById(R.id.newstitle);
		}

		holderView.newstitle.setText(list.get(position).getTitle());
		// Set on every bind so a recycled row carries its own item.
		convertView.setTag(R.id.tag_news_List_item, list.get(position));
		return convertView;
	}

	public class HolderView {
		public TextView newstitle;	//标题
	}

}
