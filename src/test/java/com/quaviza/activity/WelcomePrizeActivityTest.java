/*
 * Tests WelcomePrizeActivity. It fetches the prize the server names for this device's udid, stores
 * it in FinalDb, draws its picture on the PaletteView, and its enter button opens WelcomeActivity
 * and finishes itself. The test asks the server a second time for the same prize and compares
 * image paths. It then compares the card's pixels with the downloaded image's colour.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;

import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.parser.PrizeVoParser;
import com.quaviza.util.NetUtil;
import com.quaviza.util.PaletteView;
import com.quaviza.vo.PrizeVo;
import com.quaviza.vo.RequestVo;
import com.ralnevan.application.ECApplication;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomePrizeActivityTest {

	@Before
	public void setUp() {
		Jobs.server();
	}

	@Test
	public void showsAndKeepsThePrizeThenOpensWelcome() throws Exception {
		WelcomePrizeActivity activity = Robolectric.buildActivity(WelcomePrizeActivity.class).setup().get();
		final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
		// The prize is stored in the background, so the test waits until the table has a row.
		Jobs.until(() -> !db.findAll(PrizeVo.class).isEmpty());
		List<PrizeVo> kept = db.findAll(PrizeVo.class);

		// The kept prize is the one the server names for this device's udid.
		RequestVo vo = new RequestVo();
		vo.context = activity;
		vo.requestUrl = R.string.GetPrize;
		vo.requestDataMap = new HashMap<String, String>();
		vo.requestDataMap.put("udid", ECApplication.getUdid());
		vo.jsonParser = new PrizeVoParser();
		// Sends the same request the screen sends, with the same udid, to learn which image path
		// the server names.
		String named = ((PrizeVo) NetUtil.post(vo)).getImagepath();
		assertEquals(named, kept.get(0).getImagepath());

		// The card shows that prize's picture (one plain colour) over its whole size, not pic4.
		URL image = new URL(activity.getString(R.string.app_host) + named);
		// The prize picture is one plain colour, so its pixel at (0, 0) stands for the whole
		// image.
		final int colour = BitmapFactory.decodeStream(image.openStream()).getPixel(0, 0);
		final PaletteView palette = (PaletteView) activity.findViewById(R.id.palette);
		// Both sampled corners must match that colour, which shows the picture covers the card's
		// full size.
		Jobs.until(() -> Arrays.equals(corners(palette), new int[] { colour, colour }));

		activity.findViewById(R.id.prizeintobtn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** The card's top-left and bottom-right pixels. */
	private static int[] corners(PaletteView palette) {
		// Renders the view into an off-screen ARGB bitmap of its laid-out size, so its drawn
		// pixels can be read.
		Bitmap bitmap = Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888);
		palette.draw(new Canvas(bitmap));
		// Samples 5 px in from the top-left and bottom-right corners. On a 100 × 80 view these are
		// (5, 5) and (95, 75).
		return new int[] { bitmap.getPixel(5, 5), bitmap.getPixel(bitmap.getWidth() - 5, bitmap.getHeight() - 5) };
	}
}
