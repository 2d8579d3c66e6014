/*
 * Robolectric tests that drive the news list and detail, the More screen and its subpages,
 * password recovery in its two modes, ticket verification by typed and by scanned code, and the
 * home gallery and placeholder screens, all against the server whose JSON state the tests read or
 * seed through StandInServer.state(). Each test builds an activity with Robolectric, clicks its
 * views, and waits with Jobs.until for the asynchronous result to reach the UI or the server
 * state. When a screen starts another, the intent is taken from its shadow and used to build the
 * next activity, so a flow crosses screens without a real activity stack.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.util.NetUtil;
import com.quaviza.vo.RequestVo;
import com.widget.listview.XListView;
import com.zijunlin.Zxing.Demo.CaptureActivity;
import com.zijunlin.Zxing.Demo.camera.CameraManager;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** News, the More pages, password recovery, ticket check and the home gallery screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsMoreCheckTest {

	/**
	 * Runs before each test, so every test below works against the server that Jobs.server() sets
	 * up and can change its state freely.
	 */
	@Before
	public void setUp() {
		Jobs.server();
	}



	/**
	 * Waits until the WebView has received either injected HTML or a URL, because some pages
	 * inject HTML and others load a link. A caller reads only the one its page uses; the other one
	 * can still be null.
	 */
	private static WebView loaded(Activity activity, int id) {
		final WebView page = (WebView) activity.findViewById(id);
		Jobs.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null || shadowOf(page).getLastLoadedUrl() != null);
		return page;
	}

	@Test
	public void newsListsLoadsMoreShowsTheMarqueeAndOpensAnItem() {
		// Appends ten copies of the last news item, with ids 100 to 109, so the feed is long
		// enough for the 15-row first load and the 22-row total checked below.
		com.alibaba.fastjson.JSONArray items = StandInServer.state().getJSONArray("news");
		for (int i = 0; i < 10; i++) {
			// clone gives a separate object, so putting a new id into the copy leaves the original
			// last item unchanged.
			JSONObject copy = (JSONObject) items.getJSONObject(items.size() - 1).clone();
			copy.put("id", String.valueOf(100 + i));
			items.add(copy);
		}
		final NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		final XListView list = (XListView) news.findViewById(R.id.xlivPerform);
		// XListView wraps the row adapter in a HeaderViewListAdapter, so the row count is read
		// from the wrapped adapter and header and footer rows are left out.
		Jobs.until(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 15);
		// The marquee text is filled in separately from the list rows, so the test waits for it on
		// its own.
		Jobs.until(() -> Jobs.text(news, R.id.myTextadtext).length() > 0);
		assertTrue(Jobs.text(news, R.id.myTextadtext).contains("暑期演出季火热开票中"));

		// The last position of the outer adapter is the XListView footer, and clicking it asks for
		// more rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Jobs.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 22);
		// After the extra rows arrive, the footer must hide its progress bar again.
		assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_progressbar).getVisibility());

		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
		// Position 2 is a position in the outer adapter, which counts header rows. The assertions
		// expect this click to open the detail screen with the first item's id, 1.
		list.performItemClick(row, 2, 0);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));

		// The detail is opened with the prefixed id "xwlb:1", and the title check requires the
		// screen to accept that form and still show news item 1.
		final NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class,
				new Intent().putExtra("id", "xwlb:1")).setup().get();
		Jobs.until(() -> "暑期演出季开票".equals(Jobs.text(detail, R.id.news_details_title)));
		// The article body arrives as injected HTML, so the check only asks that the loaded data
		// contains markup.
		assertTrue(shadowOf(loaded(detail, R.id.webviewdetails)).getLastLoadDataWithBaseURL().data.contains("<"));
	}

	@Test
	public void morePagesVersionAboutFeedbackAndPromotion() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.lly_more_version).performClick();
		// The version row answers with a toast at once, so no waiting is needed.
		assertEquals("当前的客户端版本号为:1.0", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.lly_more_contactus).performClick();
		// The contact page is built from the intent MoreActivity actually started, so it receives
		// the same extras as in real navigation.
		MoreAboutActivity contact = Robolectric.buildActivity(MoreAboutActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		assertEquals("联系我们", Jobs.text(contact, R.id.topAccountTitle));
		assertTrue(shadowOf(loaded(contact, R.id.webviewempty)).getLastLoadDataWithBaseURL().data.length() > 0);

		more.findViewById(R.id.lly_more_feedback).performClick();
		ActivityController<MoreFeedBackActivity> feedbackScreen = Robolectric.buildActivity(MoreFeedBackActivity.class,
				shadowOf(more).getNextStartedActivity()).setup();
		final MoreFeedBackActivity feedback = feedbackScreen.get();
		// Feedback count before any submit. Each later step is checked against this baseline.
		int stored = StandInServer.state().getJSONArray("moreFeedbacks").size();
		// A submit with an empty box must not reach the server, so the count stays at the
		// baseline.
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		Jobs.until(() -> true);
		assertEquals(stored, StandInServer.state().getJSONArray("moreFeedbacks").size());
		// Text made only of spaces ends with the failure toast rather than the thanks toast.
		Jobs.type(feedback, R.id.edit_feedback_text, "   ");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		Jobs.until(() -> "提交反馈信息失败!".equals(ShadowToast.getTextOfLatestToast()));
		Jobs.type(feedback, R.id.edit_feedback_text, "希望增加更多演出");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		Jobs.until(() -> "谢谢您宝贵的建议!".equals(ShadowToast.getTextOfLatestToast()));
		// A real message is stored, so the count grows by exactly one.
		assertEquals(stored + 1, StandInServer.state().getJSONArray("moreFeedbacks").size());
		// A reply that comes after the page is left is dropped.
		Jobs.type(feedback, R.id.edit_feedback_text, "希望增加话剧");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		// The screen is paused, stopped and destroyed while the request is still out. The server
		// still stores it (baseline plus two), but the text box keeps what was typed.
		feedbackScreen.pause().stop().destroy();
		Jobs.pass(500);
		assertEquals(stored + 2, StandInServer.state().getJSONArray("moreFeedbacks").size());
		assertEquals("希望增加话剧", Jobs.text(feedback, R.id.edit_feedback_text));

		more.findViewById(R.id.lly_more_promotion).performClick();
		MorePromotionActivity promotion = Robolectric.buildActivity(MorePromotionActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		// The promotion page loads a URL instead of injected HTML, so it is read through
		// getLastLoadedUrl.
		assertTrue(shadowOf(loaded(promotion, R.id.webviewempty)).getLastLoadedUrl().contains("promotionpage"));
	}

	@Test
	public void passwordRecoveryByQuestionAndByPhone() {
		PasswordRecoveryIndexActivity index = Robolectric.buildActivity(PasswordRecoveryIndexActivity.class).setup().get();
		index.findViewById(R.id.more_password_next_btn).performClick();
		// With no account name, the next step is refused with a toast at once.
		assertEquals("请输入帐号名!", ShadowToast.getTextOfLatestToast());
		Jobs.type(index, R.id.more_password_usernameedittext, "zhangsan");
		index.findViewById(R.id.more_password_next_btn).performClick();
		// The question step is started for a result, so it is read from
		// getNextStartedActivityForResult.
		Intent step2 = shadowOf(index).getNextStartedActivityForResult().intent;
		final PasswordRecoverySubmitActivity question = Robolectric.buildActivity(PasswordRecoverySubmitActivity.class, step2).setup().get();
		// The security question for the account is fetched from the server before the answer can
		// be checked.
		Jobs.until(() -> "你的出生城市是？".equals(Jobs.text(question, R.id.more_password_question_text)));
		Jobs.type(question, R.id.more_password_answeredittext, "北京");
		Jobs.type(question, R.id.more_password_next_newpw_ed, "newpass1");
		question.findViewById(R.id.btn_password_recovery_modify).performClick();
		// A wrong answer leaves the screen open and shows the failure toast.
		Jobs.until(() -> "修改密码失败!".equals(ShadowToast.getTextOfLatestToast()));
		Jobs.type(question, R.id.more_password_answeredittext, "南宁");
		question.findViewById(R.id.btn_password_recovery_modify).performClick();
		Jobs.until(question::isFinishing);
		// A correct answer finishes the screen with this result code for the index screen. The new
		// password is then proved by a real login that returns the account's user id.
		assertEquals(4000116, shadowOf(question).getResultCode());
		assertEquals("10001", Jobs.login("zhangsan", "newpass1").userid);

		PasswordRecoveryIndexActivity byPhone = Robolectric.buildActivity(PasswordRecoveryIndexActivity.class).setup().get();
		((Spinner) byPhone.findViewById(R.id.more_password_recovery_mode)).setSelection(1);
		Jobs.until(() -> byPhone.findViewById(R.id.lly_password_phonenumber).getVisibility() == View.VISIBLE);
		Jobs.type(byPhone, R.id.more_password_usernameedittext, "lisi");
		byPhone.findViewById(R.id.more_password_next_btn).performClick();
		// In phone mode a phone number is required in addition to the account name.
		assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
		Jobs.type(byPhone, R.id.more_password_iphonenumber_edittext, "13900000002");
		byPhone.findViewById(R.id.more_password_next_btn).performClick();
		final PasswordRecoverySubmitActivity phone = Robolectric.buildActivity(PasswordRecoverySubmitActivity.class,
				shadowOf(byPhone).getNextStartedActivityForResult().intent).setup().get();
		// The SMS code is read from the server's stored codes, not from a device. Entry 0 is used,
		// so this must be the only code stored in the test.
		Jobs.until(() -> StandInServer.state().getJSONArray("accountSmsCodes").size() > 0);
		JSONObject code = StandInServer.state().getJSONArray("accountSmsCodes").getJSONObject(0);
		Jobs.type(phone, R.id.more_password_iphonemsg_edittext, code.getString("code"));
		Jobs.type(phone, R.id.more_password_next_newpw_ed, "newpass2");
		phone.findViewById(R.id.btn_password_recovery_modify).performClick();
		Jobs.until(phone::isFinishing);
		assertEquals("10002", Jobs.login("lisi", "newpass2").userid);
	}

	@Test
	public void ticketCheckByTypingAndByScanning() throws Exception {
		// The order is placed by calling NetUtil.post directly with a logged-in session, which
		// skips the order screens, and the returned order id is then marked paid.
		Jobs.login("zhangsan", "123456");
		RequestVo order = new RequestVo();
		order.context = RuntimeEnvironment.getApplication();
		order.requestUrl = R.string.PutPerfromOrder;
		order.jsonParser = new ResultOrderParser();
		order.requestDataMap = new HashMap<String, String>();
		String[][] fields = { { "id", "1001" }, { "date", "2025-07-05" }, { "priceid", "100101" }, { "number", "2" },
				{ "deliverid", "1" }, { "username", "张三" }, { "userphone", "13800000001" }, { "useraddress", "南宁" } };
		for (String[] field : fields) {
			order.requestDataMap.put(field[0], field[1]);
		}
		String orderid = (String) NetUtil.post(order);
		StandInServer.markPaid(orderid);
		// The ticket code is read from the first stored perform order, so this order must be the
		// first one in the server state.
		String ticket = StandInServer.state().getJSONArray("performOrders").getJSONObject(0).getString("qrcode");

		// Draws the ticket code as a 240 by 240 QR image, black where the matrix bit is set and
		// white elsewhere, and gives it to CameraManager as the frame the capture screen is
		// expected to decode.
		BitMatrix matrix = new QRCodeWriter().encode(ticket, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				frame.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		CameraManager.setFrame(frame);

		final VerificationTicketActivity check = Robolectric.buildActivity(VerificationTicketActivity.class).setup().get();
		Jobs.type(check, R.id.edit_verfication_qrcode, "NO-SUCH-CODE");
		check.findViewById(R.id.btn_image_verification).performClick();
		Jobs.until(() -> Jobs.text(check, R.id.text_Request_verification).length() > 0);
		// An unknown code is sent to the server, and the reply shown on screen must report it as
		// invalid.
		assertTrue(Jobs.text(check, R.id.text_Request_verification).contains("无效"));

		check.findViewById(R.id.btnimageqrcode).performClick();
		Intent scan = shadowOf(check).getNextStartedActivityForResult().intent;
		final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Jobs.until(capture::isFinishing);
		// Activities built by Robolectric are not linked to each other, so the capture result is
		// handed back to the check screen by hand through receiveResult.
		shadowOf(check).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(ticket, Jobs.text(check, R.id.edit_verfication_qrcode));
		check.findViewById(R.id.btn_image_verification).performClick();
		// The first check of a valid ticket succeeds. A second check of the same code must then
		// give a reply about the ticket having been used.
		Jobs.until(() -> Jobs.text(check, R.id.text_Request_verification).startsWith("验票成功"));
		check.findViewById(R.id.btn_image_verification).performClick();
		Jobs.until(() -> Jobs.text(check, R.id.text_Request_verification).contains("使用"));
		// setFrame is a static call, so the frame is cleared to keep the QR image from carrying
		// over into other tests.
		CameraManager.setFrame(null);
	}

	@Test
	public void homeGalleriesAndThePlaceholderPage() {
		Class<?>[] screens = { HomeActivity.class, HomeTestActivity.class, HomeTestTwoActivity.class };
		// Each of the three home screen variants must fill its gallery from the server.
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			final Activity home = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
			final Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
			Jobs.until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
		}

		emptyActivity empty = Robolectric.buildActivity(emptyActivity.class).setup().get();
		assertTrue(shadowOf(loaded(empty, R.id.webviewempty)).getLastLoadDataWithBaseURL().data.length() > 0);
		// Tapping a tab on the placeholder page starts the placeholder page again and passes the
		// tapped view's id as the int extra "id".
		empty.findViewById(R.id.txt_air).performClick();
		Intent air = shadowOf(empty).getNextStartedActivity();
		assertEquals(emptyActivity.class.getName(), air.getComponent().getClassName());
		assertEquals(R.id.txt_air, air.getIntExtra("id", 0));
		// A fresh instance is used for the second tab so that the intent taken next is the one
		// this tap starts.
		empty = Robolectric.buildActivity(emptyActivity.class).setup().get();
		empty.findViewById(R.id.txt_perform).performClick();
		assertEquals(performxlistActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
	}
}
