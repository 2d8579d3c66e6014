/*
 * Robolectric tests for the account screens against StandInServer: register, log in, the login
 * gate that other screens open for a result, the account overview and its links, profile and
 * password editing, address entry, and log-out and exit. Server-side effects are checked by
 * reading StandInServer.state(). Local effects are checked through ECApplication's user id and
 * session and through the UserInfo rows in FinalDb.
 */
package com.ralnevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.activity.CashDetailsActivity;
import com.quaviza.activity.MoreActivity;
import com.quaviza.activity.performxlistActivity;
import com.quaviza.util.Md5Util;
import com.quaviza.vo.UserInfo;
import com.ralnevan.application.ECApplication;
import com.ralnevan.order.OrderAicticketListActivity;
import com.ralnevan.order.OrderGroupBuyListActivity;
import com.ralnevan.order.OrderMovieListActivity;
import com.ralnevan.order.OrderPerfromListActivity;
import com.ralnevan.order.OrderScenicListActivity;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		Jobs.server();
	}



	/**
	 * Finds the server-side user record by username, or returns null when no record has that name.
	 */
	private static JSONObject user(String name) {
		for (Object user : StandInServer.state().getJSONArray("users")) {
			if (name.equals(((JSONObject) user).getString("username"))) {
				return (JSONObject) user;
			}
		}
		return null;
	}

	@Test
	public void registerChecksItsFieldsThenRegistersAndLogsIn() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Jobs.type(register, R.id.etxtUserName, "wangwu");
		Jobs.type(register, R.id.etxtPassWord, "abc123");
		Jobs.type(register, R.id.etxtRePassWord, "abc124");
		register.findViewById(R.id.btnRegistSubmit).performClick();
		// A mismatched repeat password is refused before the email is looked at.
		assertEquals("两次输入密码不正确", ShadowToast.getTextOfLatestToast());
		Jobs.type(register, R.id.etxtRePassWord, "abc123");
		Jobs.type(register, R.id.etxtEmail, "wangwu-at-example");
		register.findViewById(R.id.btnRegistSubmit).performClick();
		assertEquals("请输入正确的电子邮件格式", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt has created the user on the server.
		assertNull(user("wangwu"));

		Jobs.type(register, R.id.etxtEmail, "wangwu@example.com");
		register.findViewById(R.id.btnRegistSubmit).performClick();
		Jobs.until(register::isFinishing);
		// A successful registration finishes with result code 404 and logs the new user in.
		assertEquals(404, shadowOf(register).getResultCode());
		// The server keeps the MD5 of the password, not the plain text.
		assertEquals(Md5Util.MD5Encrypt("abc123"), user("wangwu").getString("password"));
		assertEquals(user("wangwu").getString("userid"), ECApplication.GetUserId());
		// The logged-in user is also kept locally as a single UserInfo row.
		assertEquals(1, FinalDb.create(register).findAll(UserInfo.class).size());

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Jobs.type(again, R.id.etxtUserName, "wangwu");
		Jobs.type(again, R.id.etxtPassWord, "abc123");
		Jobs.type(again, R.id.etxtRePassWord, "abc123");
		again.findViewById(R.id.btnRegistSubmit).performClick();
		// A second registration with the same username is refused by the server, and the screen
		// stays open.
		Jobs.until(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void logInKeepsTheUserForTheNextStartAndRefusesAWrongPassword() {
		LogInActivity wrong = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Jobs.type(wrong, R.id.etxtUserName, "zhangsan");
		Jobs.type(wrong, R.id.etxtPassWord, "000000");
		wrong.findViewById(R.id.btnRegistSubmit).performClick();
		Jobs.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(wrong).getNextStartedActivity());

		LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		Jobs.type(login, R.id.etxtUserName, "zhangsan");
		Jobs.type(login, R.id.etxtPassWord, "123456");
		login.findViewById(R.id.btnRegistSubmit).performClick();
		Jobs.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(AccountActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// The next start restores the kept user.
		ECApplication.SetUserId("");
		ECApplication.setUsersession("");
		((ECApplication) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals("10001", ECApplication.GetUserId());
		assertTrue(ECApplication.getUsersession().length() > 0);
	}

	@Test
	public void theLoginGateResendsTheWaitingRequestAfterLoggingIn() {
		final OrderPerfromListActivity orders = Robolectric.buildActivity(OrderPerfromListActivity.class).setup().get();
		// With no session, the order list opens the log-in screen for a result on its own. The
		// gate intent carries "notlogin".
		Jobs.until(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);
		Intent gate = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(LogInActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("notlogin", gate.getStringExtra("notlogin"));

		LogInActivity login = Robolectric.buildActivity(LogInActivity.class, gate).setup().get();
		Jobs.type(login, R.id.etxtUserName, "zhangsan");
		Jobs.type(login, R.id.etxtPassWord, "123456");
		login.findViewById(R.id.btnRegistSubmit).performClick();
		Jobs.until(login::isFinishing);
		// Logging in through the gate finishes with BaseAccountActivity.LOGIN_SUCCESS instead of
		// opening the account screen.
		assertEquals(BaseAccountActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());

		// Feeding that result back makes the order list repeat its request. The list then loads,
		// and it is empty for this user.
		shadowOf(orders).receiveResult(gate, shadowOf(login).getResultCode(), null);
		final ListView list = (ListView) orders.findViewById(R.id.Perform_order_lv);
		Jobs.until(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());

		ECApplication.setUsersession("");
		final OrderPerfromListActivity cancelled = Robolectric.buildActivity(OrderPerfromListActivity.class).setup().get();
		Jobs.until(() -> shadowOf(cancelled).peekNextStartedActivityForResult() != null);
		// Cancelling the gate finishes the screen that asked for log-in.
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void overviewShowsTheUserAndOpensItsPages() {
		final AccountActivity gated = Robolectric.buildActivity(AccountActivity.class).setup().get();
		Jobs.until(() -> shadowOf(gated).peekNextStartedActivityForResult() != null);
		shadowOf(gated).receiveResult(shadowOf(gated).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertTrue(gated.isFinishing());

		Jobs.login("zhangsan", "123456");
		final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// The title is "(name)userid", and it is filled after the user data arrives.
		Jobs.until(() -> Jobs.text(account, R.id.txt_title).contains("10001"));
		assertEquals("(张三)10001", Jobs.text(account, R.id.txt_title));
		assertTrue(Jobs.text(account, R.id.txt_integral).contains("1200"));

		int[] rows = { R.id.my_perform_order_ll, R.id.my_scenic_order_ll, R.id.my_movie_order_ll,
				R.id.my_airticket_order_ll, R.id.my_groupbuy_order_ll, R.id.address_management_account,
				R.id.my_account_cashurl };
		Class<?>[] screens = { OrderPerfromListActivity.class, OrderScenicListActivity.class, OrderMovieListActivity.class,
				OrderAicticketListActivity.class, OrderGroupBuyListActivity.class, MyAddressActivity.class,
				CashDetailsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		}
		// Opened again, the cash details page loads a URL that carries the user id.
		account.findViewById(R.id.my_account_cashurl).performClick();
		CashDetailsActivity cash = Robolectric.buildActivity(CashDetailsActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();
		assertTrue(shadowOf((WebView) cash.findViewById(R.id.webviewempty)).getLastLoadedUrl().contains("userid=10001"));
	}

	@Test
	public void profileIsPrefilledCheckedAndStored() {
		Jobs.login("zhangsan", "123456");
		final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		Jobs.until(() -> Jobs.text(account, R.id.txt_title).contains("10001"));
		account.findViewById(R.id.ll_modify_user).performClick();
		Intent edit = shadowOf(account).getNextStartedActivityForResult().intent;
		ModifyUserActivity profile = Robolectric.buildActivity(ModifyUserActivity.class, edit).setup().get();
		assertEquals("张三", Jobs.text(profile, R.id.edit_modify_name));
		// A name typed in the middle keeps the cursor there.
		EditText name = (EditText) profile.findViewById(R.id.edit_modify_name);
		// With the cursor after the first character, typing one more leaves the cursor at 2, right
		// after the typed character.
		name.setSelection(1);
		Jobs.key(name, "小");
		assertEquals(2, name.getSelectionStart());
		Jobs.type(profile, R.id.edit_modify_name, "");
		profile.findViewById(R.id.BtnimagemodifyUserOK).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		Jobs.type(profile, R.id.edit_modify_name, "张三丰");
		Jobs.type(profile, R.id.edit_modify_email, "bad");
		profile.findViewById(R.id.BtnimagemodifyUserOK).performClick();
		assertEquals("请输入正确的电子邮件格式", ShadowToast.getTextOfLatestToast());
		Jobs.type(profile, R.id.edit_modify_email, "sanfeng@example.com");
		profile.findViewById(R.id.BtnimagemodifyUserOK).performClick();
		Jobs.until(profile::isFinishing);

		shadowOf(account).receiveResult(edit, shadowOf(profile).getResultCode(), null);
		Jobs.until(() -> Jobs.text(account, R.id.txt_title).equals("(张三丰)10001"));
		// The mail label is compared after dropping everything up to its last colon, either ASCII
		// or full-width.
		assertEquals("sanfeng@example.com", Jobs.text(account, R.id.txt_mail).replaceAll(".*[:：]", ""));

		// A save whose reply comes after the screen is left is dropped.
		ActivityController<ModifyUserActivity> left = Robolectric.buildActivity(ModifyUserActivity.class, edit).setup();
		left.get().findViewById(R.id.BtnimagemodifyUserOK).performClick();
		left.pause().stop().destroy();
		Jobs.pass(500);
		assertFalse(left.get().isFinishing());
	}

	@Test
	public void passwordNeedsTheOldOneAndThenChanges() {
		Jobs.login("zhangsan", "123456");
		final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		Jobs.until(() -> Jobs.text(account, R.id.txt_title).contains("10001"));
		account.findViewById(R.id.ll_modify_password).performClick();
		ModifyPasswordActivity change = Robolectric.buildActivity(ModifyPasswordActivity.class,
				shadowOf(account).getNextStartedActivity()).setup().get();
		change.findViewById(R.id.BtnimagepasswordOK).performClick();
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		// Both new passwords are checked for a match locally. The old password is then checked by
		// the server, which refuses "111111".
		Jobs.type(change, R.id.edit_old_password, "111111");
		Jobs.type(change, R.id.edit_new_password, "654321a");
		Jobs.type(change, R.id.edit_new_repassword, "654321b");
		change.findViewById(R.id.BtnimagepasswordOK).performClick();
		assertEquals("两次输入密码不正确", ShadowToast.getTextOfLatestToast());
		Jobs.type(change, R.id.edit_new_repassword, "654321a");
		change.findViewById(R.id.BtnimagepasswordOK).performClick();
		Jobs.until(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		Jobs.type(change, R.id.edit_old_password, "123456");
		change.findViewById(R.id.BtnimagepasswordOK).performClick();
		Jobs.until(change::isFinishing);
		// Logging in again with the new password gives back the same user id.
		assertEquals("10001", Jobs.login("zhangsan", "654321a").userid);
	}

	@Test
	public void addressIsCheckedStoredAndReturned() {
		Jobs.login("lisi", "654321");
		MyAddressActivity address = Robolectric.buildActivity(MyAddressActivity.class,
				new Intent().putExtra("useraddress", (java.io.Serializable) null)).setup().get();
		Jobs.until(() -> ((Spinner) address.findViewById(R.id.sppope)).getAdapter() != null);
		assertTrue(((Spinner) address.findViewById(R.id.sppro)).getAdapter().getCount() > 0);
		address.findViewById(R.id.imageBtnOK).performClick();
		assertEquals("请输入收票人姓名", ShadowToast.getTextOfLatestToast());
		Jobs.type(address, R.id.text_adressname, "李四");
		Jobs.type(address, R.id.text_adressadress, "民族大道1号");
		Jobs.type(address, R.id.text_adressphone, "13900000002");
		address.findViewById(R.id.imageBtnOK).performClick();
		Jobs.until(address::isFinishing);
		// A saved address finishes with result code 10000002, and the entered name is returned in
		// the result.
		assertEquals(10000002, shadowOf(address).getResultCode());
		assertEquals("李四", shadowOf(address).getResultIntent().getStringExtra("username"));
		JSONObject stored = null;
		// Looks through the server's address list for an entry of user 10002, the lisi account
		// logged in above.
		for (Object a : StandInServer.state().getJSONArray("addresses")) {
			if ("10002".equals(((JSONObject) a).getString("userid"))) {
				stored = (JSONObject) a;
			}
		}
		assertNotNull(stored);
		assertEquals("民族大道1号", stored.getString("adadd"));

		// With the server down no provinces come, and OK asks for one.
		StandInServer.stop();
		MyAddressActivity offline = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Jobs.type(offline, R.id.text_adressname, "李四");
		Jobs.type(offline, R.id.text_adressadress, "民族大道1号");
		Jobs.type(offline, R.id.text_adressphone, "13900000002");
		offline.findViewById(R.id.imageBtnOK).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logOutExitAndTheLastBack() {
		MoreActivity only = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// With only this screen open, the back key asks whether to quit.
		only.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("是否退出程序", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Jobs.login("zhangsan", "123456");
		final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Menu item 0 logs out: it opens the log-in screen and finishes this one.
		shadowOf(more).clickMenuItem(0);
		Jobs.until(() -> shadowOf(more).peekNextStartedActivity() != null);
		assertEquals(LogInActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		assertTrue(more.isFinishing());
		// The session has ended on the server: the user's own data asks for a log-in again.
		final OrderPerfromListActivity orders = Robolectric.buildActivity(OrderPerfromListActivity.class).setup().get();
		Jobs.until(() -> shadowOf(orders).peekNextStartedActivityForResult() != null);

		performxlistActivity list = Robolectric.buildActivity(performxlistActivity.class).setup().get();
		MoreActivity other = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Menu item 1 exits: every open screen, including the performance list built before it, is
		// finishing.
		shadowOf(other).clickMenuItem(1);
		assertTrue(list.isFinishing());
		assertTrue(other.isFinishing());
	}
}
