package com.quaviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.util.CalendarUtil;
import com.quaviza.util.DateUtil;
import com.quaviza.vo.AirTicketChildVo;
import com.quaviza.vo.AirTicketGroupVo;
import com.quaviza.vo.OrderAirTicketSubmitVo;
import com.ralnevan.order.OrderAirTicketSubmitFirtstActivity;

import java.util.Calendar;

/**
 * Confirms the domestic flight ("ag") and seat class ("ac") picked in the search list, then hands
 * both with "order" on to the order form. When the form reports a placed order (40016), this
 * screen passes the code on and closes, so the search list closes too.
 */
public class AirTicketConfirmActivity extends BaseActivity {
	// Result code of the order form once the order is placed.
	private static final int ORDER_SUBMITTED = 40016;
	private static final int REQUEST_SUBMIT = 4006;
	private AirTicketGroupVo ag;
	private AirTicketChildVo ac;
	private OrderAirTicketSubmitVo order;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_submit_btn:
			Intent intent = new Intent(this, OrderAirTicketSubmitFirtstActivity.class);
			intent.putExtra("ag", ag);
			intent.putExtra("ac", ac);
			intent.putExtra("order", order);
			startActivityForResult(intent, REQUEST_SUBMIT);
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		isloadfoot = false;
		setContentView(R.layout.airticketconfirm);
	}

	@Override
	protected void findViewById() {
		ag = (AirTicketGroupVo) getIntent().getSerializableExtra("ag");
		ac = (AirTicketChildVo) getIntent().getSerializableExtra("ac");
		order = (OrderAirTicketSubmitVo) getIntent().getSerializableExtra("order");

		((TextView) findViewById(R.id.topctocname)).setText(order.getStartname()
				+ " 至 " + order.getEndname());
		((TextView) findViewById(R.id.topAccountTitle)).setText(ag.getDate());

		// The flight's own date (yyyy-MM-dd) gives the month, weekday and day labels.
		Calendar cal = Calendar.getInstance();
		cal.setTime(DateUtil.strToDate(ag.getDate()));
		((TextView) findViewById(R.id.confirm_month_week_text)).setText(CalendarUtil
				.getMonth(cal) + CalendarUtil.getWeek2(cal));
		((TextView) findViewById(R.id.confirm_day_text)).setText(CalendarUtil
				.getDay2day(cal));

		((TextView) findViewById(R.id.confirm_airname_text)).setText(ag.getName()
				+ ag.getNumber());
		((TextView) findViewById(R.id.confirm_airtype_text)).setText("机型:"
				+ ag.getType());
		((TextView) findViewById(R.id.confirm_airstime_text)).setText(ag.getStime());
		((TextView) findViewById(R.id.confirm_air_startairportname_text)).setText(ag
				.getStart());
		((TextView) findViewById(R.id.confirm_air_endtime_text)).setText(ag.getEtime());
		((TextView) findViewById(R.id.confirm_air_endairportname_text)).setText(ag
				.getEnd());

		// The chosen seat class and its price.
		((TextView) findViewById(R.id.confirm_air_price_text)).setText(ac
				.getPosition() + "仓  \u00a5" + ac.getPrice());
		((TextView) findViewById(R.id.confirm_sumprice_text)).setText("\u00a5"
				+ ac.getPrice());
	}

	@Override
	protected void setListener() {
		findViewById(R.id.confirm_submit_btn).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ORDER_SUBMITTED) {
			setResult(ORDER_SUBMITTED);
			finish();
		}
	}
}
