/*
 * Tests for WelcomeActivity. With the server's version data as given, it shows "V1.0" and moves on
 * to performxlistActivity without a dialog. When the server names version "1.10", it first shows a
 * dialog naming that version, and it goes on to the same list only after the dialog is dismissed.
 */
package com.quaviza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.quaviza.Jobs;
import com.quaviza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Before
	public void setUp() {
		Jobs.server();
	}

	@Test
	public void showsVersionAndGoesOnToThePerformanceList() {
		final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals("V1.0", ((TextView) activity.findViewById(R.id.welcome_version)).getText().toString());
		// No dialog may appear before the screen finishes on its own.
		Jobs.until(activity::isFinishing);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(performxlistActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void saysSoWhenTheServerNamesANewerVersion() {
		// Changes the version the server reports before the screen asks for it.
		StandInServer.state().getJSONObject("version").put("version", "1.10");
		final WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Jobs.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.10"));
		// While the update dialog is up, nothing has been started yet.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Dismissing the dialog is what lets the screen finish and start the performance list.
		dialog.dismiss();
		Jobs.until(activity::isFinishing);
		assertEquals(performxlistActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
