package com.quaviza.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens databases shipped in assets/. On first use a database is copied into the app's
 * database directory and opened from there; later calls get the same open database.
 */
public class AssetsDatabaseManager {
	private static final String TAG = "AssetsDatabaseManager";
	private static AssetsDatabaseManager instance;

	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Called once by the application at start-up.
	 */
	public static void initManager(Context context) {
		instance = new AssetsDatabaseManager(context);
	}

	public static AssetsDatabaseManager getManager() {
		return instance;
	}

	/**
	 * The database copied from assets/name, or null when there is no such asset.
	 */
	public synchronized SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		if (db != null && db.isOpen()) {
			return db;
		}
		File file = context.getDatabasePath(name);
		if (!file.exists() && !copyAsset(name, file)) {
			return null;
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		databases.put(name, db);
		return db;
	}

	private boolean copyAsset(String name, File target) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
		} catch (IOException e) {
			Log.w(TAG, "no asset " + name);
			return false;
		}
		File dir = target.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// Copied under another name first so a broken copy is never opened later.
		File tmp = new File(target.getPath() + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
			return tmp.renameTo(target);
		} catch (IOException e) {
			Log.w(TAG, "copy of " + name + " failed: " + e);
			tmp.delete();
			return false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
