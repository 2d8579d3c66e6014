/*
 * Base screen that the app's pages extend: onCreate registers the page with the application and
 * then runs the subclass hooks in a fixed order (layout, optional bottom tab bar, back arrow, view
 * lookup, listeners, logic). getDataFromServer shows a progress indicator, pairs a BaseTask with a
 * BaseHandler, records the task and queues it on the shared thread pool. The task posts the
 * request off the main thread and messages its handler, which closes the progress indicator and
 * calls the DataCallback or shows a network error. A not-logged-in reply opens the login page for
 * result NOT_LOGIN, and a successful login resubmits the recorded tasks. onDestroy sets isfinish,
 * so later submissions and replies are ignored.
 */
package com.quaviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quaviza.R;
import com.quaviza.parser.ResultParser;
import com.quaviza.util.CommonUtil;
import com.quaviza.util.Constant;
import com.quaviza.util.NetUtil;
import com.quaviza.util.ThreadPoolManager;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.RequestVo;
import com.ralnevan.account.AccountActivity;
import com.ralnevan.account.LogInActivity;
import com.ralnevan.application.ECApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 文件名：BaseActivity.java<br>
 * 功能说明：基类Activity<br>
 * 注意：页面继承基类Activity后需实现其中抽象方法，可定义公共对象
 */
public abstract class BaseActivity extends Activity implements
		View.OnClickListener {
	// 未登录
	public static final int NOT_LOGIN = 403;
	public static final int Next_to_next = 404;

	// 登陆成功
	public static final int LOGIN_SUCCESS = 10000000;
	// 日历选择成功
	public static final int SELECT_CALENDAR_SUCCESS = 20000002;
	// 页面处理上下文对象
	protected Context context;
	// 页面处理进度条
	protected ProgressDialog progressDialog;
	// 返回箭头
	private ImageView img_back;
	/**
	 * selectedBottomTab(0) matches no case, so the initial selection only resets all four icons to
	 * their default drawables and leaves Constant.defaultIndex unchanged.
	 */
	private static final Integer DEFAULT_INDEX = 0;
	private ImageView pyh;
	private ImageView ivnews;
	private ImageView ivcheck;
	private ImageView more;
	protected TextView textShopCarNum;

	protected int activityCase;
	/**
	 * Read once, during onCreate, through isLoadBottomTab; changing it afterwards does not add or
	 * remove the bottom bar.
	 */
	public boolean isloadfoot = true;
	/**
	 * Once showTopPro is true, showProgressDialog sets this to false, so the page never uses the
	 * dialog again.
	 */
	protected boolean showDg = true;
	protected boolean showTopPro = false;
	/**
	 * Set only in onDestroy; afterwards getDataFromServer queues nothing and BaseHandler drops
	 * replies.
	 */
	protected boolean isfinish = false;

	private static final int MENU_LOGOUT_ID = 0;
	private static final int MENU_EXIT_ID = 1;

	/**
	 * Tasks stay here from submission until they send a reply, so a task that hit the login
	 * redirect remains and can be resubmitted; it is a Vector because pool threads remove entries
	 * while the main thread adds them.
	 */
	private List<BaseTask> record = new Vector<BaseTask>();

	/**
	 * The personal-center and news tabs finish the current page, while the check and more tabs
	 * leave it on the back stack.
	 */
	protected View.OnClickListener onClickBottom = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent detail = new Intent();
			Bundle bd = new Bundle();
			switch (v.getId()) {
			case R.id.bottom_pyh:
				detail.setClass(BaseActivity.this, AccountActivity.class);// 跳转到个人中心页面，bottom上的图标
				startActivity(detail);
				finish(); // 销毁activity
				break;
			case R.id.bottom_news:
				detail.setClass(BaseActivity.this, NewsListActivity.class);// 跳转到新闻页面，bottom上的图标
				startActivity(detail);
				finish();
				break;
			case R.id.bottom_check:
				detail.setClass(BaseActivity.this,
						VerificationTicketActivity.class); // 跳转到验票页面，bottom上的图标
				startActivity(detail);
				break;
			case R.id.bottom_more:
				detail.setClass(BaseActivity.this, MoreActivity.class);// 跳转到更多页面，bottom上的图标
				startActivity(detail);
				break;
			}
		}
	};
	private ECApplication application;
	private ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (ECApplication) getApplication();
		// The registration is counted by getCurrentActivitySize in onKeyDown and undone in
		// onDestroy.
		application.addActvity(this);
		this.context = getApplicationContext();
		initView();

	}

	// 页面初始化加载
	private void initView() {

		// 加载页面布局
		loadViewLayout();

		// Runs after loadViewLayout so the ids resolve; when enabled, the layout must contain all
		// four bottom ids because loadBottomTab uses them without null checks.
		if (isLoadBottomTab()) {
			loadBottomTab();
			selectedBottomTab(DEFAULT_INDEX);
		}

		// The back arrow is optional; pages whose layout has no top_img_left simply get no
		// handler.
		img_back = (ImageView) findViewById(R.id.top_img_left);
		if (img_back != null) {
			img_back.setOnTouchListener(TouchedAnimation.TouchLight); // 点击之后图标的控制
			img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}
		// 查找控件ID
		findViewById();
		// 设置监听事件
		setListener();
		// 处理页面逻辑
		processLogic();
	}

	/**
	 * 加载XML布局
	 */
	protected abstract void loadViewLayout();

	/**
	 * 查找控件ID
	 */
	protected abstract void findViewById();

	/**
	 * 设置监听事件
	 */
	protected abstract void setListener();

	/**
	 * 处理页面逻辑
	 */
	protected abstract void processLogic();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login request started by BaseTask is handled; any result other than
		// LOGIN_SUCCESS closes this page.
		if (requestCode == NOT_LOGIN) {
			if (resultCode == LOGIN_SUCCESS) {
				// 登录成功后重新提交未完成的请求
				// A copy, since tasks finishing meanwhile leave record.
				List<BaseTask> pending = new ArrayList<BaseTask>(record);
				int size = pending.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						// The same task objects run again, each still holding its own handler and
						// callback, and each leaves record when it replies.
						threadPoolManager.addTask(pending.get(i));
					}
				}
				return;
			} else {
				finish();
			}
		}
	}

	/**
	 * 异步获取网络数据后，在主线程中调用此方法返回数据，可直接处理UI。
	 */
	public interface DataCallback<T> {
		/**
		 * 处理数据
		 * 
		 * @param data
		 *            T 实体类
		 */
		public void processData(T data, boolean result);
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
		// The logout callback receives the parsed reply; it only fires with a non-null result, and
		// the page switches to login only when that result is true.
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
						Intent intent = new Intent(BaseActivity.this,
								LogInActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
			break;
		case MENU_EXIT_ID:
			application.exit();
			break;
		}
		// Every item, known or not, is reported as handled.
		return true;
	}

	/**
	 * 加载底部菜单tab
	 */
	private void loadBottomTab() {
		pyh = (ImageView) findViewById(R.id.bottom_pyh);
		ivnews = (ImageView) findViewById(R.id.bottom_news);
		ivcheck = (ImageView) findViewById(R.id.bottom_check);
		more = (ImageView) findViewById(R.id.bottom_more);

		pyh.setOnClickListener(onClickBottom);
		ivnews.setOnClickListener(onClickBottom);
		ivcheck.setOnClickListener(onClickBottom);
		more.setOnClickListener(onClickBottom);
	}

	/**
	 * 选中指定下标的tab
	 * 
	 * @param viewId
	 *            tab标志符
	 */
	protected void selectedBottomTab(int viewId) {
		// All icons are first reset to their default drawables; only index 5 then gets a distinct
		// selected drawable, e.g. selectedBottomTab(5) shows bar_more_selected and sets
		// defaultIndex to 5, while indices 1 to 3 reapply the default drawable and only record the
		// index.
		pyh.setBackgroundResource(R.drawable.pyh);
		ivnews.setBackgroundResource(R.drawable.news);
		ivcheck.setBackgroundResource(R.drawable.check);
		more.setBackgroundResource(R.drawable.more);

		switch (viewId) {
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
	 * 是否加载底部tab
	 * 
	 * @return
	 */
	protected Boolean isLoadBottomTab() {
		return isloadfoot;
	}

	/**
	 * 联网操作
	 * 
	 * @param reqVo
	 * @param callBack
	 *            用于区分反回操作
	 */
	@SuppressWarnings("unchecked")
	protected void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
		// The progress indicator is shown before the isfinish check, so it appears even when no
		// task is queued.
		showProgressDialog();

		if (!isfinish) {
			BaseHandler handler = new BaseHandler(this, callBack, reqVo);
			BaseTask taskThread = new BaseTask(this, reqVo, handler);

			record.add(taskThread);
			threadPoolManager.addTask(taskThread);
		}
	}

	/**
	 * Created inside getDataFromServer, so it handles messages on that caller's thread; what 1
	 * with data goes to the callback, what 1 without data and what 2 show the network error
	 * dialog.
	 */
	class BaseHandler extends Handler {
		private Context context;

		private DataCallback callBack;
		private RequestVo reqVo;

		public BaseHandler(Context context, DataCallback callBack,
				RequestVo reqVo) {
			this.context = context;
			this.callBack = callBack;
			this.reqVo = reqVo;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the page is gone is dropped.
			if (isfinish) {
				return;
			}
			closeProgressDialog();

			if (msg.what == 1) {
				if (msg.obj == null) {
					CommonUtil.showInfoDialog(context,
							getString(R.string.net_error));
				} else {
					// The second argument is always true here; failures never reach the callback.
					callBack.processData(msg.obj, true);
				}
			} else if (msg.what == 2) {
				CommonUtil.showInfoDialog(context,
						getString(R.string.net_error));
			}
		}
	}

	/**
	 * Runs on a pool thread; the Intent and startActivityForResult for the login page are issued
	 * directly from that thread.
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
			Object obj = null;
			Message msg = new Message();
			try {
				if (NetUtil.hasNetwork(context)) {
					obj = NetUtil.post(reqVo);
					// No message is sent on this path, so the progress indicator stays open and
					// the task stays in record until login returns.
					if (obj instanceof NetUtil.Status) { // 未登录时跳转到登录页面
						Intent intent = new Intent(BaseActivity.this,
								LogInActivity.class);
						intent.putExtra("notlogin", "notlogin");
						startActivityForResult(intent, NOT_LOGIN);
					} else {
						msg.what = 1;
						msg.obj = obj;
						handler.sendMessage(msg);
						record.remove(this);
					}
				} else {
					// No network is reported as what 2 with a null object.
					msg.what = 2;
					msg.obj = obj;
					handler.sendMessage(msg);
					record.remove(this);
				}
			} catch (Exception e) {
				// A failed post or parse is reported as a reply with no data.
				if (!isfinish) {
					// An empty what 1 message has a null obj, which the handler turns into the
					// network error dialog.
					handler.sendEmptyMessage(1);
					record.remove(this);
				}
			}
		}

	}

	/**
	 * 显示进度条操作
	 * 
	 */
	protected void showProgressDialog() {
		// The top progress bar mode needs top_progressBar in the layout, since the view is used
		// without a null check.
		if (showTopPro) {
			showDg = false;
			ProgressBar pb = (ProgressBar) findViewById(R.id.top_progressBar);
			pb.setVisibility(ProgressBar.VISIBLE);
		}
		if (showDg) {
			// One dialog is created lazily and reused for later requests; none is created while
			// the page is finishing.
			if (!isFinishing() && progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			if (progressDialog != null) {
				progressDialog.setTitle(getString(R.string.loadTitle));
				progressDialog.setMessage(getString(R.string.LoadContent));
				progressDialog.show();
			}
		}
	}

	/**
	 * 关闭进度条操作
	 */
	protected void closeProgressDialog() {
		if (showTopPro) {
			showDg = false;
			ProgressBar pb = (ProgressBar) findViewById(R.id.top_progressBar);
			pb.setVisibility(ProgressBar.GONE);
		}
		// Closing works in both modes: the dialog is dismissed whenever it exists, even if
		// showTopPro switched it off.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 选中指定的排行榜tab
	 * 
	 * @param llythis
	 *            选中的排行榜tab
	 */
	public void SetllyBackgroundColor(LinearLayout llythis) {
		LinearLayout lly_perform = (LinearLayout) findViewById(R.id.lly_perform); // 演出排行
		LinearLayout lly_air = (LinearLayout) findViewById(R.id.lly_air); // 机票排行
		LinearLayout lly_scenic = (LinearLayout) findViewById(R.id.lly_scenic); // 热门景区
		LinearLayout lly_movie = (LinearLayout) findViewById(R.id.lly_movie); // 院线排行
		LinearLayout lly_train = (LinearLayout) findViewById(R.id.lly_train); // 火车排行

		// The five ranking layouts are assumed to appear together, so only lly_perform is tested
		// before all are painted black and the chosen one orange.
		if (lly_perform != null) {
			int black = getResources().getColor(android.R.color.black);
			lly_air.setBackgroundColor(black);
			lly_perform.setBackgroundColor(black);
			lly_scenic.setBackgroundColor(black);
			lly_movie.setBackgroundColor(black);
			lly_train.setBackgroundColor(black);
			llythis.setBackgroundColor(getResources()
					.getColor(R.color.orange));
		}
	}

	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("退出程序")
				.setMessage("是否退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The negative button has an empty handler, so cancelling only closes the
						// dialog.
						finish(); // 关闭activity
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 不结束Activity
							}
						}).create(); // 创建对话框
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println(record.size());
		// Only the first press of back on the last registered page asks for confirmation; repeats
		// and pages with others below them use the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0
				&& (application.getCurrentActivitySize() == 1)) {
			showTips();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push library's resume and pause calls are kept paired with the lifecycle.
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
		// Set before record is cleared, so handlers and tasks still running see the page as gone.
		isfinish = true;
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

}
