/*
 * Walks the app from its launcher activity through at most three screens under Robolectric with
 * native graphics, printing each screen's visible texts and saving a PNG of it. Each pass builds
 * the activity named by the last started intent and lets the main looper and real time run so the
 * screen's requests can finish. It then taps the welcome button if the screen has one and takes
 * the next started activity as the following screen. StandInServer is started before the first
 * screen is built and stopped after the loop.
 */
package com.quaviza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the server stand-in, launches the manifest's
 * launcher activity, goes on through the welcome button, prints the texts of each screen and
 * saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The server is started before any activity is built, so requests made during setup
		// already find it.
		StandInServer.start();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Queries MAIN/LAUNCHER limited to the app's own package; the first match is used, so
		// get(0) throws if the manifest declares no launcher.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		Intent next = main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		// Ends after three screens or when a screen started nothing; screen also numbers the saved
		// files, e.g. launch-1-<SimpleName>.png.
		for (int screen = 1; next != null && screen <= 3; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			settle(activity);
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + type.getSimpleName());
			for (String text : Jobs.texts(root)) {
				System.out.println("   " + text);
			}
			save(root, screen + "-" + type.getSimpleName());
			View into = activity.findViewById(R.id.prizeintobtn);
			if (into != null) {
				into.performClick();
			}
			// If the tap started nothing at once, five seconds of looper time are run so delayed
			// starts, such as a timed welcome screen, get posted; then the queue is read once
			// more.
			next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				next = shadowOf(activity).getNextStartedActivity();
			}
		}
		StandInServer.stop();
	}

	/** Lets the screen's requests and delayed messages run for about four seconds. */
	private static void settle(Activity activity) throws InterruptedException {
		// 40 passes of 100 ms looper time plus a 50 ms real sleep: about 4 s of scheduled time,
		// and about 2 s of wall time for pool threads to reply.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void save(View root, String name) throws Exception {
		// A root that was never laid out has zero size, and Bitmap.createBitmap would throw for
		// it, so no file is written.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if target/ does not exist, since it creates no directories.
		File file = new File("target", "launch-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file);
	}
}
