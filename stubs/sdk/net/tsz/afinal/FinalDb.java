// Stand-in for the afinal ORM's FinalDb: a small table-per-class store over SQLiteDatabase
// (database "afinal.db"). A class's table is named after the class and holds one column per
// non-static, non-transient field of a simple type; an int field "id" is the auto-increment key.
package net.tsz.afinal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final String DB_NAME = "afinal.db";
	private static final String ID = "id";

	/** One instance per database file. */
	private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<String> tablesMade = new HashSet<String>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	public static FinalDb create(Context context) {
		return create(context, true);
	}

	/** isDebug logs each statement. */
	public static synchronized FinalDb create(Context context, boolean isDebug) {
		String path = context.getApplicationContext().getDatabasePath(DB_NAME).getAbsolutePath();
		FinalDb finalDb = instances.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			SQLiteDatabase db = context.getApplicationContext()
					.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			finalDb = new FinalDb(db, isDebug);
			instances.put(path, finalDb);
		}
		return finalDb;
	}

	/** Inserts the object as a new row; an int id is set to the new row's key. */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = makeTable(clazz);
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		Field idField = null;
		try {
			for (Field f : columns(clazz)) {
				if (isKey(f)) {
					idField = f;
					continue;
				}
				if (args.size() > 0) {
					names.append(", ");
					marks.append(", ");
				}
				names.append('"').append(f.getName()).append('"');
				marks.append('?');
				args.add(f.get(entity));
			}
			String sql = args.isEmpty() ? "INSERT INTO " + table + " DEFAULT VALUES"
					: "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
			log(sql + " " + args);
			SQLiteStatement insert = db.compileStatement(sql);
			long rowId;
			try {
				for (int i = 0; i < args.size(); i++) {
					bind(insert, i + 1, args.get(i));
				}
				rowId = insert.executeInsert();
			} finally {
				insert.close();
			}
			// The new row key is written back into the int or Integer id field here, as afinal's
			// saveBindId does; afinal's own save leaves the entity's id untouched.
			if (idField != null) {
				if (idField.getType() == int.class) {
					idField.setInt(entity, (int) rowId);
				} else {
					idField.set(entity, Integer.valueOf((int) rowId));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** All rows of the class's table, as new objects. */
	public <T> List<T> findAll(Class<T> clazz) {
		String table = makeTable(clazz);
		List<Field> fields = columns(clazz);
		List<T> list = new ArrayList<T>();
		log("SELECT * FROM " + table);
		Cursor c = db.query(table, null, null, null, null, null, null);
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int index = c.getColumnIndex(f.getName());
					if (index >= 0) {
						readValue(c, index, f, entity);
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Deletes the rows that match the where clause, e.g. "id>0". */
	public void deleteByWhere(Class<?> clazz, String strWhere) {
		String table = makeTable(clazz);
		log("DELETE FROM " + table + " WHERE " + strWhere);
		db.delete(table, strWhere, null);
	}

	private String makeTable(Class<?> clazz) {
		String table = tableName(clazz);
		synchronized (tablesMade) {
			if (!tablesMade.contains(table)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
				sql.append(table).append(" (");
				boolean first = true;
				for (Field f : columns(clazz)) {
					if (!first) {
						sql.append(", ");
					}
					first = false;
					sql.append('"').append(f.getName()).append("\" ");
					if (isKey(f)) {
						sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
					} else {
						sql.append(sqlType(f.getType()));
					}
				}
				sql.append(')');
				log(sql.toString());
				db.execSQL(sql.toString());
				tablesMade.add(table);
			}
		}
		return table;
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	/** The stored fields of the class and its superclasses. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Only String, int, long, boolean, double and float fields, boxed or not, become
				// columns; a java.util.Date field is skipped silently, while afinal stores dates.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static boolean isKey(Field f) {
		// The key is only a field named id of type int or Integer; afinal also takes an @Id field
		// or one named _id.
		return ID.equals(f.getName()) && (f.getType() == int.class || f.getType() == Integer.class);
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		if (value == null) {
			statement.bindNull(index);
		} else if (value instanceof String) {
			statement.bindString(index, (String) value);
		} else if (value instanceof Boolean) {
			statement.bindLong(index, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer || value instanceof Long) {
			statement.bindLong(index, ((Number) value).longValue());
		} else {
			statement.bindDouble(index, ((Number) value).doubleValue());
		}
	}

	private static void readValue(Cursor c, int index, Field f, Object entity)
			throws IllegalAccessException {
		Class<?> type = f.getType();
		if (c.isNull(index)) {
			if (!type.isPrimitive()) {
				f.set(entity, null);
			}
			return;
		}
		if (type == String.class) {
			f.set(entity, c.getString(index));
		} else if (type == int.class || type == Integer.class) {
			f.set(entity, c.getInt(index));
		} else if (type == long.class || type == Long.class) {
			f.set(entity, c.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			f.set(entity, c.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			f.set(entity, c.getDouble(index));
		} else if (type == float.class || type == Float.class) {
			f.set(entity, c.getFloat(index));
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}
