// Stand-in for the JPush push service SDK: no push is received; the device gets a stable id
// (a random UUID made once and kept in the app's SharedPreferences) and an alias is always accepted.
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {

	private static final String TAG = "JPushInterface";
	private static final String PREFS = "push_device";
	private static final String KEY_UDID = "udid";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Registers the device: its id is made here if it does not exist yet. */
	public static void init(Context context) {
		String udid = getUdid(context);
		if (debugMode) {
			Log.d(TAG, "init, udid " + udid);
		}
	}

	/** The device id: made once, then the same on every call and every start. */
	public static synchronized String getUdid(Context context) {
		SharedPreferences sp = context.getApplicationContext()
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String udid = sp.getString(KEY_UDID, null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			sp.edit().putString(KEY_UDID, udid).commit();
		}
		return udid;
	}

	/** There is no push server to refuse the alias: the callback gets code 0. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "setAlias " + alias);
		}
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	/** Screen statistics of the push service: only logged in debug mode. */
	public static void onResume(Context context) {
		if (debugMode) {
			Log.d(TAG, "onResume " + context.getClass().getSimpleName());
		}
	}

	public static void onPause(Context context) {
		if (debugMode) {
			Log.d(TAG, "onPause " + context.getClass().getSimpleName());
		}
	}
}
