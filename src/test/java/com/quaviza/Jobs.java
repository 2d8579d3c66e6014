package com.quaviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviza.parser.UserInfoParser;
import com.quaviza.util.Md5Util;
import com.quaviza.util.NetUtil;
import com.quaviza.vo.RequestVo;
import com.quaviza.vo.UserInfo;
import com.ralnevan.application.ECApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Shared test helper: starts the server stand-in and waits for the pool thread's reply. */
public final class Jobs {
	private Jobs() {
	}

	/** Starts the server stand-in afresh with its seed data; nobody is logged in. */
	public static void server() {
		StandInServer.stop();
		StandInServer.start();
		ECApplication.SetUserId("");
		ECApplication.setUsersession("");
	}

	/** Logs the user in on the server as the log-in screen does and keeps the session. */
	public static UserInfo login(String name, String password) {
		RequestVo vo = new RequestVo();
		vo.context = RuntimeEnvironment.getApplication();
		vo.requestUrl = R.string.login;
		vo.jsonParser = new UserInfoParser();
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("username", name);
		vo.requestDataMap.put("password", Md5Util.MD5Encrypt(password));
		UserInfo user = (UserInfo) NetUtil.post(vo);
		ECApplication.SetUserId(user.userid);
		ECApplication.setUsersession(user.usersession);
		return user;
	}

	/** Runs the main looper (and its clock) until the condition holds; fails after 15 seconds. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper (and its clock) for the given real time. */
	public static void pass(long millis) {
		final long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() > end);
	}

	/** Types the text at the cursor as a keyboard does, over any selected text. */
	public static void key(EditText edit, String text) {
		int start = edit.getSelectionStart();
		int end = edit.getSelectionEnd();
		edit.getText().replace(Math.min(start, end), Math.max(start, end), text);
	}

	/** The view with the id anywhere on the activity's screen (pager pages included). */
	public static View find(Activity activity, int id) {
		return activity.getWindow().getDecorView().findViewById(id);
	}

	/** The text of the TextView with the id on the activity's screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) find(activity, id)).getText().toString();
	}

	/** Types the text into the EditText with the id. */
	public static void type(Activity activity, int id, String text) {
		((EditText) find(activity, id)).setText(text);
	}

	/** The texts of every shown TextView (buttons and edits included) below the view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
