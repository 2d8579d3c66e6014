package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.quaviza.Jobs;
import com.quaviza.R;
import com.quaviza.util.PaletteView;
import com.quaviza.vo.PrizeVo;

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
	public void showsAndKeepsThePrizeThenOpensWelcome() {
		WelcomePrizeActivity activity = Robolectric.buildActivity(WelcomePrizeActivity.class).setup().get();
		final FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
		Jobs.until(() -> !db.findAll(PrizeVo.class).isEmpty());
		List<PrizeVo> kept = db.findAll(PrizeVo.class);
		assertEquals("upload/prize.png", kept.get(0).getImagepath());

		// The palette now shows the server's image (a plain PNG of one colour), not pic4.
		final PaletteView palette = (PaletteView) activity.findViewById(R.id.palette);
		Jobs.until(() -> corner(palette) == Color.rgb(0x9E, 0xB8, 0xD0));

		activity.findViewById(R.id.prizeintobtn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private static int corner(PaletteView palette) {
		Bitmap bitmap = Bitmap.createBitmap(palette.getWidth(), palette.getHeight(), Bitmap.Config.ARGB_8888);
		palette.draw(new Canvas(bitmap));
		return bitmap.getPixel(5, 5);
	}
}
