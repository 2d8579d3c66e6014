/*
 * Holds process-wide session state in static fields: login flag, user id, session, app version and
 * push device id. When the process starts, it sets up the map SDK, the cache directory, the asset
 * database manager and the push SDK, and restores the user id and session from the stored UserInfo
 * row. Activities report themselves through addActvity and removeActvity. Each addition retries
 * binding the push alias while a user id is known, and removing the last activity clears the login
 * flag.
 */
package com.ralnevan.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.quaviza.util.AssetsDatabaseManager;
import com.quaviza.util.Logger;
import com.quaviza.vo.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * @ClassName: ECApplication
 * @Description: Application类初始化
 * 
 */

public class ECApplication extends Application implements TagAliasCallback {
	private static final String TAG = "ECApplication";

	private static ECApplication instance;
	private static String cacheDir;// 全局缓存目录
	private static boolean islogin = false;// 是否登陆
	private static String userid = "";
	private static String usersession = "";
	private static String appversion = "";// App的版本
	/**
	 * Cleared only by gotResult on code 0, after which addActvity stops setting the alias.
	 */
	private static boolean needAlias = true;// 是否还需绑定别名
	private static String udid = "";

	public static ECApplication getInstance() {
		return instance;
	}

	public static String getCacheDirPath() {
		return cacheDir;
	}

	public static String GetUserId() {
		return userid;
	}

	public static String GetAppVersion() {
		return appversion;
	}

	public static String GetOsVersion() {
		return Build.VERSION.SDK;
	}

	public static void SetUserId(String useridvalue) {
		userid = useridvalue;
	}

	public static String getUsersession() {
		return usersession;
	}

	public static void setUsersession(String usersession) {
		ECApplication.usersession = usersession;
	}

	public static String getUdid() {
		return udid;
	}

	public static boolean getIslogin() {
		Logger.d(TAG, "get " + islogin);
		return islogin;
	}

	/**
	 * 对是否是登陆状态进行设置
	 * 
	 * @param isl
	 */
	public static void setIslogin(boolean isl) {
		islogin = isl;
		Logger.d(TAG, "set " + islogin);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before initEngineManager runs, because its failure toast reaches the context
		// through getInstance.
		instance = this;

		initEngineManager(this);
		// 初始化全局缓存目录
		initCacheDirPath();

		AssetsDatabaseManager.initManager(this);

		// 推送初始化
		JPushInterface.setDebugMode(false); // true 开启推送SDK 调试日志
		JPushInterface.init(this); // 初始化 JPush

		// udid stays empty when the push SDK returns null.
		String pudid = JPushInterface.getUdid(getApplicationContext());
		if (null != pudid) {
			udid = pudid;
		}
		// 获取版本信息

		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			// If the package lookup fails, the version stays an empty string.
			appversion = pi.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public BMapManager mBMapManager = null;

	public void initEngineManager(Context context) {

		// Reuses an existing manager but calls init on every call; a false return only shows a
		// toast.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(
					ECApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	//全局设置缓存目录
	private void initCacheDirPath() {
		File cacheDirFile = null;
		// Uses one folder on external storage when it is mounted, created with mkdir if it is
		// absent, and otherwise the app's internal cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDirFile = new File(Environment.getExternalStorageDirectory()
					+ "/com.ralnevan/");
			// 首先判断是否存在文件夹，如果不存在则创建该文件夹
			if (!cacheDirFile.exists()) {
				cacheDirFile.mkdir();
			}

		} else {

			cacheDirFile = this.getApplicationContext().getCacheDir();

		}
		cacheDir = cacheDirFile.getAbsolutePath();

		FinalDb db = FinalDb.create(this, false);
		// Restores the id and session only when exactly one UserInfo row exists; with none or
		// several rows, both stay empty. The login flag is not restored here.
		List<UserInfo> ul = db.findAll(UserInfo.class);
		if (null != ul) {
			if (ul.size() == 1) {
				SetUserId(ul.get(0).getUserid());
				setUsersession(ul.get(0).getUsersession());
			}
		}

	}

	// Activity栈控制
	private List<Activity> records = new ArrayList<Activity>();

	/**
	 * 添加Activity到容器中
	 * 
	 * @param a
	 */
	public void addActvity(Activity a) {
		records.add(a);
		Logger.d(TAG, "Current Acitvity Size :" + getCurrentActivitySize());
		// The alias is the user id with hyphens turned into underscores, so "12-ab" becomes
		// "12_ab".
		if (!"".equals(userid) && needAlias) {
			// 设置别名
			JPushInterface.setAlias(this.getApplicationContext(),
					userid.replace('-', '_'), this); // 设置别名
		}
	}

	/**
	 * 从容器中清除Activity
	 * 
	 * @param a
	 */
	public void removeActvity(Activity a) {
		records.remove(a);
		// 重置为未登陆状态
		Logger.d(TAG, "Current Acitvity Size :" + getCurrentActivitySize());
		// Once no tracked activities remain, the login flag resets to false.
		if (getCurrentActivitySize() == 0) {
			setIslogin(false);
		}
	}

	/**
	 * 退出容器中的所有Activity
	 */
	public void exit() {
		// Finishes every tracked activity without clearing the list itself.
		for (Activity activity : records) {
			activity.finish();
		}
	}

	/**
	 * 退出除最后一个之外的所有Activity
	 */
	public void exitOnlyOne() {
		// Finishes all but the most recently added activity; with zero or one tracked, the loop
		// does nothing.
		for (int i = 0; i < records.size() - 1; i++) {
			records.get(i).finish();
		}
	}

	/**
	 * 获取当前Activity的数量
	 * 
	 * @return
	 */
	public int getCurrentActivitySize() {
		return records.size();
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.i(TAG, "setAlias OK");
			needAlias = false;
			break;
		default:
			Log.e(TAG, "setAlias err:" + code);
			break;
		}
	}

	public boolean m_bKeyRight = true;

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Code 2 shows a network error toast and code 3 a search condition toast; other codes
			// are ignored.
			if (iError == 2) {
				Toast.makeText(
						ECApplication.getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(
						ECApplication.getInstance().getApplicationContext(),
						"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero code sets m_bKeyRight to false, and zero sets it to true.
			if (iError != 0) {
				Log.d(TAG, "请在 DemoApplication.java文件输入正确的授权Key,并检查您的网络连接是否正常！error: "
						+ iError);

				ECApplication.getInstance().m_bKeyRight = false;
			} else {
				ECApplication.getInstance().m_bKeyRight = true;
			}
		}
	}

}
