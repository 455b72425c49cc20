// Stand-in for xUtils DbUtils: plain replacement with only the members this app calls.
// Maps an entity class to a SQLite table (name from the class, one column per String, int, float or double
// field, @Id the primary key).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores entities in SQLite through Android's SQLiteDatabase by reflection: each class becomes a
 * quoted table named after its class, each instance field of type String, int, float or double
 * becomes a column, and query turns each row back into a new instance filled field by field.
 * Unlike xUtils, whose column converters also store types such as long, boolean and Date, this
 * stub skips fields of any other type without error, so their values are neither saved nor read
 * back.
 */
public class DbUtils {
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** One instance per database name; this form leaves the stored version as it is. */
	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils d = instances.get(dbName);
		if (d == null) {
			d = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(dbName, d);
		}
		return d;
	}

	/** A stored version other than dbVersion is passed to the listener, then replaced. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils d = create(context, dbName);
		int old = d.db.getVersion();
		if (old != dbVersion) {
			if (old != 0 && listener != null) listener.onUpgrade(d, old, dbVersion);
			d.db.setVersion(dbVersion);
		}
		return d;
	}

	private static String table(Class<?> c) {
		return '"' + c.getName().replace('.', '_') + '"';
	}

	private static String type(Class<?> t) {
		if (t == String.class) return "TEXT";
		if (t == float.class || t == double.class) return "REAL";
		return t == int.class ? "INTEGER" : null;
	}

	private static List<Field> columns(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || type(f.getType()) == null) continue;
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		try {
			Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
					new String[] { entityType.getName().replace('.', '_') });
			try {
				return c.moveToFirst();
			} finally {
				c.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
		String sep = "";
		for (Field f : columns(entityType)) {
			sql.append(sep).append('"').append(f.getName()).append("\" ").append(type(f.getType()));
			if (f.isAnnotationPresent(Id.class)) sql.append(" PRIMARY KEY");
			sep = ", ";
		}
		exec(sql.append(')').toString());
	}

	public void dropTable(Class<?> entityType) throws DbException {
		exec("DROP TABLE IF EXISTS " + table(entityType));
	}

	/** Drops every table; the database itself stays open for this instance. */
	public void dropDb() throws DbException {
		List<String> names = new ArrayList<String>();
		try {
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
			while (c.moveToNext()) names.add(c.getString(0));
			c.close();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		for (String n : names) exec("DROP TABLE IF EXISTS \"" + n + '"');
	}

	private void exec(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity, replacing the row with the same @Id. */
	public void saveOrUpdate(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		ContentValues v = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object o = f.get(entity);
				String k = f.getName();
				if (o == null) v.putNull(k);
				else if (o instanceof String) v.put(k, (String) o);
				else if (o instanceof Integer) v.put(k, (Integer) o);
				else v.put(k, ((Number) o).doubleValue());
			}
			db.insertWithOnConflict(table(entity.getClass()), null, v, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> l = query(selector, " LIMIT 1");
		return l.isEmpty() ? null : l.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	/** A table not created yet holds no rows. */
	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> result = new ArrayList<T>();
		if (!tableIsExist(type)) return result;
		WhereBuilder w = selector.getWhere();
		String where = w == null || w.getSql().isEmpty() ? "" : " WHERE " + w.getSql();
		List<Field> fields = columns(type);
		try {
			Cursor c = db.rawQuery("SELECT * FROM " + table(type) + where + limit, w == null ? null : w.getArgs());
			try {
				while (c.moveToNext()) {
					Object o = type.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(f.getName());
						if (i < 0 || c.isNull(i)) continue;
						Class<?> t = f.getType();
						if (t == String.class) f.set(o, c.getString(i));
						else if (t == int.class) f.set(o, c.getInt(i));
						else if (t == float.class) f.set(o, c.getFloat(i));
						else f.set(o, c.getDouble(i));
					}
					result.add((T) o);
				}
			} finally {
				c.close();
			}
		} catch (InstantiationException e) {
			throw new DbException(e);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		return result;
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		if (!tableIsExist(entityType)) return;
		try {
			db.delete(table(entityType), where == null ? null : where.getSql(), where == null ? null : where.getArgs());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}
}
