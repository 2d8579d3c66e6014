/*
 * Provides a base screen for the performance-detail pages: it builds a frame of four detail tabs,
 * a back button and an optional bottom bar, then hands layout, view lookup, listeners and logic to
 * subclasses through four abstract hooks that onCreate calls in that order. Server requests go
 * through getDataFromServer, which shows a progress dialog, runs a BaseTask on the shared thread
 * pool and delivers the reply on the handler's thread via BaseHandler to a DataCallback. A task
 * whose post reports a not-logged-in status opens the login screen for a result and stays in
 * record, so a successful login resubmits it.
 */
package com.quaviza.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quaviza.R;
import com.quaviza.parser.ResultParser;
import com.quaviza.util.CommonUtil;
import com.quaviza.util.Constant;
import com.quaviza.util.NetUtil;
import com.quaviza.util.ThreadPoolManager;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.AccountActivity;
import com.ralnevan.account.LogInActivity;
import com.ralnevan.application.ECApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class BasePerformDetailsActivity extends Activity implements
		OnClickListener {
	private List<Activity> records = new ArrayList<Activity>();
	private ECApplication application;
	/**
	 * Result code the login screen is expected to return on success; on it, onActivityResult
	 * resubmits the pending tasks.
	 */
	public static final int LOGIN_SUCCESS = 10000000;
	/**
	 * Request code used when a task opens the login screen; onActivityResult only acts on results
	 * that carry this code.
	 */
	public static final int NOT_LOGIN = 403;
	protected ProgressDialog progressDialog;
	protected Context context;
	/**
	 * Set through SetPerformDetails and passed as an extra by every detail tab; it stays null
	 * until a subclass sets it.
	 */
	private PerformDetails performDetails;
	private PerformInfo performInfo;
	protected TextView textShopCarNum;
	private ImageView more, pyh, ivnews, ivcheck;
	private TextView reserve, venue, plan, comments;
	private ImageView img_back;
	protected int activityCase;
	private static final int MENU_LOGOUT_ID = 0;
	private static final int MENU_EXIT_ID = 1;
	/**
	 * Index 0 matches no case in selectedBottomTab, so the default selection only resets the icons
	 * and leaves Constant.defaultIndex as it was.
	 */
	private static final Integer DEFAULT_INDEX = 0;
	/**
	 * Tasks submitted but not yet answered; a task removes itself when it posts a reply, while one
	 * redirected to login stays here until it is resubmitted.
	 */
	private List<BaseTask> record = new Vector<BaseTask>();// 记录线程
	private ThreadPoolManager threadPoolManager = ThreadPoolManager
			.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed again in onDestroy, so the application object can reach this
		// page, for example from the exit menu item.
		application = (ECApplication) getApplication();
		application.addActvity(this);
		// Requests carry this application context as reqVo.context, while dialogs and handlers are
		// given the activity itself.
		context = getApplicationContext();
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_LOGOUT_ID, 0, "注销");
		menu.add(0, MENU_EXIT_ID, 0, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Logout sends the UserLogOut request; the callback runs only for a non-null reply, and
		// only a true value opens the login screen and closes this page.
		case MENU_LOGOUT_ID:
			System.out.println("menu logout " + item.getItemId());
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.UserLogOut;
			reqVo.context = context;
			reqVo.jsonParser = new ResultParser();
			getDataFromServer(reqVo, new DataCallback<Boolean>() {
				@Override
				public void processData(Boolean success, boolean result) {
					if (success) {
						Intent intent = new Intent(BasePerformDetailsActivity.this,
								LogInActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
			break;
		case MENU_EXIT_ID:
			// Exit is left to the application object, which holds the activities registered in
			// onCreate.
			application.exit();
			break;
		}
		return true;
	}

	/**
	 * Subclasses call this once their data is loaded so the detail tabs can forward it; until then
	 * the tabs pass nulls.
	 */
	protected void SetPerformDetails(PerformDetails details, PerformInfo info) {
		performDetails = details;
		performInfo = info;
	}

	private void initView() {
		// The layout must be set first because every lookup below depends on it, and the bottom
		// bar is wired before the subclass hooks run.
		loadViewLayout();
		if (this.isLoadBottomTab()) {
			loadBottomTab();
			selectedBottomTab(DEFAULT_INDEX);
		}
		findViewById();
		setListener();
		processLogic();
		// These lookups run after the subclass hooks and are dereferenced at once, so every
		// subclass layout must contain the four tab ids and top_img_left.
		reserve = (TextView) findViewById(R.id.txt_perform_reserve);
		venue = (TextView) findViewById(R.id.txt_perform_venue);
		plan = (TextView) this.findViewById(R.id.txt_perform_plan);
		comments = (TextView) this.findViewById(R.id.txt_perform_comments);
		img_back = (ImageView) findViewById(R.id.top_img_left);
		reserve.setOnClickListener(onClickMenu);
		venue.setOnClickListener(onClickMenu);
		plan.setOnClickListener(onClickMenu);
		comments.setOnClickListener(onClickMenu);
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private OnClickListener onClickMenu = new OnClickListener() {
		// Every tab carries the same two extras, starts its page and finishes this one, so
		// switching tabs replaces this page instead of stacking a new one on top.
		public void onClick(View v) {
			Intent detail = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("PerformDetails", performDetails);
			bundle.putSerializable("PerformInfo", performInfo);
			detail.putExtras(bundle);
			switch (v.getId()) {
			case R.id.txt_perform_reserve:
				detail.setClass(BasePerformDetailsActivity.this,
						PerformReserveActivity.class);
				startActivity(detail);
				finish();
				break;
			case R.id.txt_perform_venue:
				detail.setClass(BasePerformDetailsActivity.this,
						PerformVenuesActivity.class);
				startActivity(detail);
				finish();
				break;
			case R.id.txt_perform_plan:
				detail.setClass(BasePerformDetailsActivity.this,
						PerformSeatingPlanActivity.class);
				startActivity(detail);
				finish();
				break;
			case R.id.txt_perform_comments:
				detail.setClass(BasePerformDetailsActivity.this,
						PerformCommentsActivity.class);
				startActivity(detail);
				finish();
				break;
			}
		}
	};

	private OnClickListener onClickBottom = new OnClickListener() {
		// The account and news icons replace this page, while the check icon opens on top of it;
		// the more icon has no case and does nothing when clicked.
		public void onClick(View v) {
			Intent detail = new Intent();
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.bottom_pyh:
				detail.setClass(BasePerformDetailsActivity.this,
						AccountActivity.class);
				startActivity(detail);
				finish();
				break;
			case R.id.bottom_news:
				detail.setClass(BasePerformDetailsActivity.this,
						NewsListActivity.class);
				startActivity(detail);
				finish();
				break;
			case R.id.bottom_check:
				detail.setClass(BasePerformDetailsActivity.this,
						VerificationTicketActivity.class);
				startActivity(detail);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for the login request other than LOGIN_SUCCESS, including the user backing
		// out without logging in, closes this page.
		if (requestCode == NOT_LOGIN) {
			switch (resultCode) {
			case LOGIN_SUCCESS:
				// A copy, since tasks finishing meanwhile leave record.
				List<BaseTask> pending = new ArrayList<BaseTask>(record);
				int size = pending.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						threadPoolManager.addTask(pending.get(i));
					}
				}
				break;
			default:// 若未在登录界面中登录，则直接finish当前页面
				finish();
				break;
			}
		}
	}

	/**
	 * The layout must include all four bottom icons, since each one is dereferenced at once.
	 */
	private void loadBottomTab() {
		pyh = (ImageView) this.findViewById(R.id.bottom_pyh);
		ivnews = (ImageView) this.findViewById(R.id.bottom_news);
		ivcheck = (ImageView) this.findViewById(R.id.bottom_check);
		more = (ImageView) this.findViewById(R.id.bottom_more);
		pyh.setOnClickListener(onClickBottom);
		ivnews.setOnClickListener(onClickBottom);
		ivcheck.setOnClickListener(onClickBottom);
		more.setOnClickListener(onClickBottom);
	}

	/**
	 * 默认选定底部图标Tab
	 * 
	 * @param tabIndex
	 */
	protected void selectedBottomTab(int tabIndex) {
		// All four icons are reset first; indexes 1 to 3 only record the choice in
		// Constant.defaultIndex, and only index 5 swaps in a selected drawable, so index 5 shows
		// bar_more_selected and stores 5.
		pyh.setBackgroundResource(R.drawable.pyh);
		ivnews.setBackgroundResource(R.drawable.news);
		ivcheck.setBackgroundResource(R.drawable.check);
		more.setBackgroundResource(R.drawable.more);
		switch (tabIndex) {
		case 1:
			pyh.setBackgroundResource(R.drawable.pyh);
			Constant.defaultIndex = 1;
			break;
		case 2:
			ivnews.setBackgroundResource(R.drawable.news);
			Constant.defaultIndex = 2;
			break;
		case 3:
			ivcheck.setBackgroundResource(R.drawable.check);
			Constant.defaultIndex = 3;
			break;
		case 5:
			more.setBackgroundResource(R.drawable.bar_more_selected);
			Constant.defaultIndex = 5;
			break;
		}
	}

	/**
	 * 是否加载底部导航菜单
	 * 
	 * @return
	 */
	protected Boolean isLoadBottomTab() {
		// A subclass that returns false skips both loadBottomTab and selectedBottomTab, so its
		// layout need not contain the bottom icons.
		return true;
	}

	/**
	 * 根据请求信息获取服务器数据
	 * 
	 * @param reqVo
	 * @param callBack
	 */
	protected void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
		// Each call makes its own handler and task, so several requests can be in flight at once,
		// all sharing the one progress dialog.
		showProgressDialog();
		BaseHandler handler = new BaseHandler(BasePerformDetailsActivity.this, callBack,
				reqVo);
		BaseTask taskThread = new BaseTask(BasePerformDetailsActivity.this, reqVo, handler);
		// The task is recorded before it is submitted so that a task redirected to login can be
		// found and resubmitted.
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * Bound to the looper of the thread that calls getDataFromServer, normally the main thread, so
	 * callbacks run there and can update views.
	 */
	class BaseHandler extends Handler {
		private DataCallback callBack;
		private Context context;
		private RequestVo reqVo;

		public BaseHandler(Context context, DataCallback callBack,
				RequestVo reqVo) {
			this.context = context;
			this.callBack = callBack;
			this.reqVo = reqVo;
		}

		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the page is gone is dropped.
			if (isDestroyed()) {
				return;
			}
			BasePerformDetailsActivity.this.closeProgressDialog();
			// A what of 1 with a null obj, which is also what a thrown exception produces, shows
			// the network error instead of calling back; the flag passed to processData is always
			// true.
			if (msg.what == 1) {
				if (msg.obj == null)
					CommonUtil.showInfoDialog(context,
							getString(R.string.net_error));
				else {
					callBack.processData(msg.obj, true);
				}
			} else if (msg.what == 2) {
				CommonUtil.showInfoDialog(context,
						getString(R.string.net_error));
			}
		}
	}

	/**
	 * Runs on a pool thread and answers only through handler messages, except for the login
	 * redirect.
	 */
	class BaseTask implements Runnable {
		private Context context;

		private RequestVo reqVo;
		private Handler handler;

		public BaseTask(Context context, RequestVo reqVo, Handler handler) {
			this.context = context;
			this.reqVo = reqVo;
			this.handler = handler;

		}

		@Override
		public void run() {
			Object resultObj = null;
			Message msg = new Message();
			try {
				// Without a network no post is attempted, and a what of 2 tells the handler to
				// show the network error.
				if (NetUtil.hasNetwork(context)) {
					resultObj = NetUtil.post(reqVo);
					// A Status result means the server asked for a login; the task stays in record
					// and sends no reply until onActivityResult resubmits it.
					if (resultObj instanceof NetUtil.Status) {
						Intent intent = new Intent(
								BasePerformDetailsActivity.this,
								LogInActivity.class);
						intent.putExtra("notlogin", "notlogin");
						// The dialog is closed here because no message will reach the handler to
						// close it.
						closeProgressDialog();
						startActivityForResult(intent, NOT_LOGIN);
					} else {
						msg.what = 1;
						msg.obj = resultObj;
						handler.sendMessage(msg);
						record.remove(this);
					}
				} else {
					msg.what = 2;
					msg.obj = resultObj;
					handler.sendMessage(msg);
					record.remove(this);
				}
			} catch (Exception ex) {
				// A failed post or parse is reported as a reply with no data.
				if (!isDestroyed()) {
					handler.sendEmptyMessage(1);
					record.remove(this);
				}
			}
		}

	}

	protected void showProgressDialog() {
		// The dialog is created once and then reused; if the page is already finishing and no
		// dialog exists, nothing is shown.
		if (!isFinishing() && progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (progressDialog != null) {
			progressDialog.setTitle(getString(R.string.loadTitle));
			progressDialog.setMessage(getString(R.string.LoadContent));
			progressDialog.show();
		}
	}

	protected void closeProgressDialog() {
		// Does nothing when no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle hook for the push library, paired with the call in onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.removeActvity(this);
		// The page unregisters itself and releases its references, and the dialog is dismissed so
		// it is not left attached to a destroyed window.
		record.clear();
		record = null;
		more = null;
		textShopCarNum = null;
		context = null;
		threadPoolManager = null;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		application = null;
	}

	/**
	 * @description 回调接口
	 */
	public interface DataCallback<T> {
		/**
		 * When BaseHandler calls this, data is the parsed reply and is never null, and result is
		 * always true.
		 */
		void processData(T data, boolean result);
	}

	/** 加载视图布局文件 */
	protected abstract void loadViewLayout();

	/** 查找当前视图布局中的视图元素 */
	protected abstract void findViewById();

	/**
	 * 设置视图元素监听事件
	 */
	protected abstract void setListener();

	/**
	 * 处理业务逻辑
	 */
	protected abstract void processLogic();

}
