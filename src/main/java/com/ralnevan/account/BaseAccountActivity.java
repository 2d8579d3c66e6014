/*
 * Base for account screens. onCreate registers the activity with the application and runs a fixed
 * setup order: layout, optional bottom tab bar, back button, then the subclass's findViewById,
 * setListener and processLogic. Server calls go through getDataFromServer, which shows a loading
 * indicator and queues a BaseTask on the shared thread pool. A BaseHandler then hands each answer,
 * on the UI thread, to a DataCallback. Pending tasks stay in record until they get an answer. If
 * the server replies with a NetUtil.Status, the user is sent to LogInActivity, and on
 * LOGIN_SUCCESS every task still in record is queued again.
 */
package com.ralnevan.account;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quaviza.R;
import com.quaviza.activity.MoreActivity;
import com.quaviza.activity.NewsListActivity;
import com.quaviza.activity.VerificationTicketActivity;
import com.quaviza.parser.ResultParser;
import com.quaviza.util.CommonUtil;
import com.quaviza.util.Constant;
import com.quaviza.util.NetUtil;
import com.quaviza.util.ThreadPoolManager;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.RequestVo;
import com.ralnevan.application.ECApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 率属账户的基类
 */
public abstract class BaseAccountActivity extends Activity implements
		View.OnClickListener {
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Result code LogInActivity sets after a successful login; onActivityResult checks it together
	 * with NOT_LOGIN.
	 */
	public static final int LOGIN_SUCCESS = 10000000;
	/**
	 * Request code used when BaseTask opens LogInActivity for a result.
	 */
	public static final int NOT_LOGIN = 403;
	public static final int Address_Edit_ok = 10000002;
	public static final int Modify_User_ok = 10000003;
	/** 退出 */
	private static final int MENU_EXIT_ID = 1;
	/** 注销 */
	private static final int MENU_LOGOUT_ID = 0;
	/**
	 * When true, loading is shown in the top progress bar instead of a dialog, and showing it also
	 * turns showDg off.
	 */
	protected boolean showTopPro = false;
	private static final Integer DEFAULT_INDEX = 0;
	protected boolean showDg = true;
	protected boolean isLoadBottom = true;// 默认显示底部菜单
	protected int activityCase;
	protected TextView textShopCarNum;// 主要用于存放购物车里商品数目

	private ImageView pyh;
	private ImageView ivnews;
	private ImageView ivcheck;
	private ImageView more;
	protected ImageView img_back;// 顶部返回按钮
	private List<Activity> records = new ArrayList<Activity>();
	/**
	 * Tasks submitted but not yet answered. It is a Vector because pool threads remove entries
	 * while the UI thread adds and copies them. A task that opened the login screen stays here so
	 * it can be submitted again.
	 */
	private List<BaseTask> record = new Vector<BaseTask>();
	// 对话框
	protected ProgressDialog progressDialog;
	// 获取Application
	private ECApplication application;
	// 当前实体类
	protected Context context;

	private ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (ECApplication) getApplication();

		// Registering lets the application count open activities, which onKeyDown uses, and close
		// them all on exit.
		application.addActvity(this);
		context = this.getApplicationContext();
		initView();
	}

	/**
	 * 初始华化界面
	 */
	private void initView() {

		// Must run first, because every findViewById below depends on the content view set here.
		loadViewLayout();
		if (isLoadBottom) {
			loadBottomTab();
			// DEFAULT_INDEX is 0, which matches no case in selectedBottomTab, so all four tabs
			// simply keep their unselected images.
			selectedBottomTab(DEFAULT_INDEX); // 默认选中第一标签
		}
		// Every subclass layout must contain top_img_left, since it is used without a null check.
		img_back = (ImageView) findViewById(R.id.top_img_left);
		img_back.setOnTouchListener(TouchedAnimation.TouchLight);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById();
		setListener();
		processLogic();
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
		case MENU_LOGOUT_ID:
			System.out.println("menu logout " + item.getItemId());
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = R.string.UserLogOut;
			reqVo.context = context;
			reqVo.jsonParser = new ResultParser();
			// The callback only acts on a non-null result, because BaseHandler reports a null
			// response as a network error instead of calling it.
			getDataFromServer(reqVo, new DataCallback<Boolean>() {
				@Override
				public void processData(Boolean success, boolean result) {
					if (success) {
						Intent intent = new Intent(BaseAccountActivity.this,
								LogInActivity.class);
						startActivity(intent);// 重新登录
						BaseAccountActivity.this.finish();
					}
				}
			});
			break;

		case MENU_EXIT_ID:
			application.exit();

			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reached when LogInActivity, started by BaseTask with NOT_LOGIN, returns.
		if (requestCode == NOT_LOGIN) {// 未登入
			if (resultCode == LOGIN_SUCCESS) {
				int size = record.size();
				if (size > 0) {
					// 重新提交所有待处理的请求
					List<BaseTask> pending = new ArrayList<BaseTask>(record);
					for (int i = 0; i < pending.size(); i++) {
						BaseTask task = pending.get(i);
						threadPoolManager.addTask(task);
					}
				}

			} else {
				// 如果不登入，当前就结束
				finish();
			}
		}
	}

	/**
	 * load底部标签
	 */
	private void loadBottomTab() {

		pyh = (ImageView) findViewById(R.id.bottom_pyh);
		ivnews = (ImageView) findViewById(R.id.bottom_news);
		ivcheck = (ImageView) findViewById(R.id.bottom_check);
		more = (ImageView) findViewById(R.id.bottom_more);

		// A layout without bottom_pyh skips the tab bar; a layout that has it must also contain
		// the other three images.
		if (pyh != null) {
			pyh.setOnClickListener(onClickBottom);
			ivnews.setOnClickListener(onClickBottom);
			ivcheck.setOnClickListener(onClickBottom);
			more.setOnClickListener(onClickBottom);

		}
	}

	private View.OnClickListener onClickBottom = new View.OnClickListener() {

		public void onClick(View v) {

			Intent detail = new Intent();
			Bundle bunder = new Bundle();
			switch (v.getId()) {
			case R.id.bottom_check: // 验票
				detail.setClass(BaseAccountActivity.this,
						VerificationTicketActivity.class);
				startActivity(detail);
				break;
			// The account and news tabs finish this screen, while the check and more tabs leave it
			// on the back stack.
			case R.id.bottom_pyh: // 账户
				detail.setClass(BaseAccountActivity.this, AccountActivity.class);
				startActivity(detail);
				BaseAccountActivity.this.finish();
				break;
			case R.id.bottom_news: // 新闻
				detail.setClass(BaseAccountActivity.this,
						NewsListActivity.class);
				startActivity(detail);
				BaseAccountActivity.this.finish();
				break;
			case R.id.bottom_more: // 更多
				detail.setClass(BaseAccountActivity.this, MoreActivity.class);
				startActivity(detail);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 
	 * @function 底部选中状态
	 * @param viewId
	 */
	protected void selectedBottomTab(int viewId) {
		pyh.setBackgroundResource(R.drawable.pyh); // 非选中状态
		ivnews.setBackgroundResource(R.drawable.news);
		ivcheck.setBackgroundResource(R.drawable.check);
		more.setBackgroundResource(R.drawable.more);

		// Case 5 is the only one that switches to a selected image. Cases 1 to 3 reapply the
		// unselected image and only record the index in Constant.defaultIndex.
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
	 * 底部是否有标签
	 * 
	 * @return
	 */
	protected Boolean isLoadBottomTab() {
		return true;
	}

	/**
	 * load 视图
	 */
	protected abstract void loadViewLayout();

	/**
	 * 查找视图
	 */
	protected abstract void findViewById();

	/**
	 * 处理业务逻辑
	 */
	protected abstract void processLogic();

	/**
	 * 设置监听
	 */
	protected abstract void setListener();

	/**
	 * 远程请求数据回调
	 */
	public interface DataCallback<T> {
		public void processData(T data, boolean result);
	}

	/**
	 * @function 远程请求数据
	 * @param reqVo
	 * @param callBack
	 */
	protected void getDataFromServer(RequestVo reqVo,
			@SuppressWarnings("rawtypes") DataCallback callBack) {

		// Shown before queueing so the indicator is already up even if the task answers at once;
		// BaseHandler closes it.
		this.showProgressDialog();
		Handler handler = new BaseHandler(this, callBack, reqVo);
		BaseTask taskThread = new BaseTask(this, reqVo, handler);
		// Added before it is queued, so it is already in record if it triggers the login screen.
		record.add(taskThread);
		threadPoolManager.addTask(taskThread);
	}

	/**
	 * @function 更新UI
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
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

		public void handleMessage(Message msg) {
			// 页面已销毁时不再处理返回
			if (isDestroyed()) {
				return;
			}
			BaseAccountActivity.this.closeProgressDialog();

			// what 1 is a server answer. A null obj means no data or a failed request, which
			// includes the exception path in BaseTask. The callback's second argument is always
			// true here.
			if (msg.what == 1) {
				if (msg.obj == null) { // 服务器未返回数据
					CommonUtil.showInfoDialog(context,
							getString(R.string.net_error));
				} else {
					callBack.processData(msg.obj, true);
				}
			} else if (msg.what == 2) { // 断网提示
				CommonUtil.showInfoDialog(context,
						getString(R.string.net_error));
			}
		}
	}

	/**
	 * @function 访问服务端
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

		public void run() {
			Object obj = null;
			Message msg = new Message();
			try {
				// 判断有网或无网
				if (NetUtil.hasNetwork(context)) {
					obj = NetUtil.post(reqVo); // 服务器端获取数据
					// A Status return means the request was rejected as not logged in. The login
					// screen opens with the notlogin extra so LogInActivity will return
					// LOGIN_SUCCESS. The task is left in record for onActivityResult to submit
					// again, and no message goes to the handler here.
					if (obj instanceof NetUtil.Status) {
						Intent intent = new Intent(BaseAccountActivity.this,
								LogInActivity.class);
						intent.putExtra("notlogin", "notlogin");
						BaseAccountActivity.this.startActivityForResult(intent,
								NOT_LOGIN);
					} else {
						msg.what = 1; // 返回成功
						msg.obj = obj;
						handler.sendMessage(msg);
						record.remove(this);
					}
				} else { // 无网
					// what 2 makes BaseHandler show the network error dialog; obj is still null at
					// this point.
					msg.what = 2;
					msg.obj = obj;
					handler.sendMessage(msg);
					record.remove(this);
				}
			} catch (Exception e) {
				// 请求或解析出错时按服务器未返回数据处理
				if (!isDestroyed()) {
					// An empty message 1 carries a null obj, which BaseHandler shows as a network
					// error.
					handler.sendEmptyMessage(1);
					record.remove(this);
				}
			}

		}
	}

	/**
	 * @function 显示请加载层
	 */
	protected void showProgressDialog() {
		if (showTopPro) {
			// Once the top bar is used, showDg stays false for later calls as well, so the dialog
			// is not shown afterwards.
			showDg = false;
			ProgressBar pb = (ProgressBar) findViewById(R.id.top_progressBar);
			pb.setVisibility(View.VISIBLE);
		}
		if (showDg) {

			// A dialog is created only while the activity is not finishing, and the same dialog is
			// reused for every later request.
			if (!isFinishing()) {
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this);
				}
			}
			if (progressDialog != null) {
				progressDialog.setTitle(getString(R.string.loadTitle));
				progressDialog.setMessage(getString(R.string.LoadContent));
				progressDialog.show();
			}
		}
	}

	/**
	 * @function 关闭加载层
	 */
	protected void closeProgressDialog() {
		if (showTopPro) {
			showDg = false;
			ProgressBar pb = (ProgressBar) findViewById(R.id.top_progressBar);
			pb.setVisibility(View.GONE);
		}

		// Dismisses the shared dialog for every answer, including error answers.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 弹出提示框
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("退出程序")
				.setMessage("是否退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Repeat events from a held back key are passed straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int num = application.getCurrentActivitySize();
			// For the last tracked activity, back asks for confirmation instead of leaving. Super
			// is not called, so nothing closes until the user confirms.
			if (num == 1) {
				showTips();
				b = false;
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPush page tracking relies on this call paired with the one in onPause.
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

		// Pending tasks are cleared and dropped. BaseHandler ignores any answer that arrives
		// later, because isDestroyed is then true.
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
