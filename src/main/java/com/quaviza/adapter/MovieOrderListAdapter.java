/*
 * Feeds a ListView of movie-ticket orders, one row per element, showing order id, price with
 * ticket count, title, order status and order date. getView reuses the HolderView stored in a
 * recycled row's plain tag or inflates movieorderitem and caches its five TextViews, then fills
 * them from the element at the position and stores that element under a keyed tag.
 */
package com.quaviza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.OrderMovieTicketSubmitVo;

import java.util.List;

public class MovieOrderListAdapter extends BaseAdapter {
	private List<OrderMovieTicketSubmitVo> list = null;
	private Context context;
	private ListView listView = null;

	public MovieOrderListAdapter(List<OrderMovieTicketSubmitVo> list,
			ListView listView, Context context) {
		this.list = list;
		this.listView = listView;
		this.context = context;
	}

	public int getCount() {

		return list.size();
	}

	public Object getItem(int position) {

		// Returns the position rather than the order; the order is stored on the row view under
		// tag_movie_orderlist.
		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// The plain tag of a reused row holds its HolderView, so findViewById runs only when the
		// row is first inflated.
		if (convertView != null) {
			holderView = (HolderView) convertView.getTag();

		} else {

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater
					.inflate(R.layout.movieorderitem, null);

			holderView = new HolderView();
			convertView.setTag(holderView);

			holderView.order_id = (TextView) convertView
					.findViewById(R.id.text_perform_order_id);

			holderView.order_price_number = (TextView) convertView
					.findViewById(R.id.text_perform_order_price_number);
			holderView.perform_order_title = (TextView) convertView
					.findViewById(R.id.text_perform_order_title);

			holderView.perform_order_status = (TextView) convertView
					.findViewById(R.id.text_perform_order_status);
			holderView.perform_order_date = (TextView) convertView
					.findViewById(R.id.text_perform_order_date);

		}
		holderView.order_id.setText("订单编号:" + list.get(position).getOrderid());
		// Price and ticket count are joined, not multiplied: a price of 45 and number 3 read "45*3
		// 元".
		holderView.order_price_number.setText(String.valueOf(list.get(position).getPrice())
				+ "*" + list.get(position).getNumber() + " 元");
		holderView.perform_order_title.setText(list.get(position).getTitle());

		holderView.perform_order_status.setText(list.get(position).getOrderstatus());
		holderView.perform_order_date
				.setText("定单时间:" + list.get(position).getOrderdata());
		// The keyed tag leaves the HolderView in the plain tag untouched while letting code
		// holding the row read its order.
		convertView.setTag(R.id.tag_movie_orderlist,
				list.get(position));

		return convertView;
	}

	public class HolderView {

		public TextView order_id;
		public TextView order_price_number;
		public TextView perform_order_status;
		public TextView perform_order_title;
		public TextView perform_order_date;
	}

}
