/*
 * Keeps per-user daily pedometer rows (step, distance and cal stored as text, matched by date and
 * user id) in an SQLite file and table whose names come from the logged-in user's uid. Working out
 * the file name also sets the static userId, which the table name, inserts and queries all read,
 * so a DBHelper must be constructed before any data call. getInstance builds and opens one shared
 * instance. closeDB closes it and clears both statics, so the next getInstance picks up whoever is
 * logged in then. The data methods act through the static db rather than the receiver and do
 * nothing while it is null.
 */
package com.brameria.pedometer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.bean.PedometerBean;
import com.brameria.pedometer.util.LogUtil;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Shared instance, set by getInstance and cleared by closeDB; each data method checks it
	 * before touching the database.
	 */
	private static DBHelper db;
	private static final int DATABASE_VERSION = 1;
	/**
	 * Assigned only when user info exists; otherwise it keeps its earlier value, and a null
	 * concatenates into names as "null".
	 */
	private static String userId;

	public DBHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	/**
	 * Example: uid "42" gives "42_demo.db"; no user info, or a user whose uid is null, both give
	 * "non_demo.db".
	 */
	private static String getUserDatabaseName() {
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		String dbName = null;
		if(userInfo==null){
			dbName = "non_demo.db";
		}else{
			userId = userInfo.uid;
			if(userId==null){
				userId="non";
			}
			dbName = userId+"_demo.db";
		}

		return dbName;
	}

	/**获取本类的对象*/
	public static DBHelper getInstance(Context context) {

		if (db == null) {
			db = new DBHelper(context);
			// Opening writable right away runs onCreate on a new file, so the table exists before
			// the first insert or query.
			db.getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created; since each user gets a separate file, the
		// table suffix matches that file's user.
		db.execSQL("create table  " + getPedometerTableName()
				+ " ( id integer primary key autoincrement, user_id varchar(20) , step  varchar(20), distance varchar(30) ,cal varchar(20) ,date varchar(20))");
		LogUtil.log("pedometer_" + userId);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public String getPedometerTableName() {
		return "pedometer_" + userId;
	}

	/**
	 * 往表中插入数据
	 *
	 * @param bean
	 */
	public void insertPedometer(PedometerBean bean) {
		LogUtil.log("db-----------insert");
		// Insert is skipped silently while no shared instance exists; SQL errors are printed and
		// swallowed.
		if (db != null) {
			try {
				String sql = "insert into  " + getPedometerTableName()
						+ "( user_id,step,distance,cal,date ) values(?,?,?,?,?)";
				db.getWritableDatabase().execSQL(
						sql,
						new Object[] { userId, bean.step, bean.distance,
								bean.cal, bean.date });

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**从sql语句中获取某天的数据记录数*/
	public int getPedometerCount(String date) {
		int result = 0;
		if (db != null) {
			try {
				// count(1) always yields one row, so moveToFirst succeeds; on any error the method
				// returns 0.
				String sql = "select count(1) from   "
						+ getPedometerTableName() + "  where date = ? and user_id = ?";
				Cursor cursor = db.getWritableDatabase().rawQuery(sql, new String[] { date,userId });
				cursor.moveToFirst();
				result = cursor.getInt(0);
				cursor.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		LogUtil.log("db-----------count:" + result);
		return result;
	}

	/**
	 * 更新某天记录中的某一列数据
	 */
	public void updatePedometer(String columName, String value, String date) {
		LogUtil.log("db-----------update");
		if (db != null) {
			// The column name is spliced into the SQL text, so it must be one of the table's
			// columns. Every row for this user and date is changed; no row is added when none
			// matches, and errors here are not caught.
			String sql = "update  " + getPedometerTableName() + " set  "
					+ columName + "=?   where user_id= ?  and date = ? ";
			db.getWritableDatabase().execSQL(sql, new String[] { value, userId, date });
		}
	}

	/**
	 * 从sql语句中获取某天记录中某一列的数据
	 */
	public String getColumn(String columName, String date) {
		String result = "";
		if (db != null) {
			try {
				String sql = "select  *  from   "
						+ getPedometerTableName() + "  where date = ?  and user_id = ?";
				Cursor cursor = db.getWritableDatabase().rawQuery(sql,
						new String[] { date, userId });
				// When several rows match, the last one's value wins; no match leaves "". An
				// unknown column makes getString throw, which is caught, keeping the earlier
				// value.
				while (cursor.moveToNext()) {

					result = cursor.getString(cursor.getColumnIndex(columName));
				}
				cursor.close();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		LogUtil.log("db------------------------------step::" + result);
		return result;
	}/**从计步表中删除全部数据 */
	/**
	 * Removes every row but keeps the table, unlike dropTable, after which inserts fail and are
	 * only printed.
	 */
	public void deleteTable() {
		LogUtil.log("db-----------delete");
		if (db != null) {

			String sql = "delete  from  " + getPedometerTableName();
			db.getWritableDatabase().execSQL(sql);

		}

	}
	public void dropTable() {
		LogUtil.log("db-----------dropTable");
		if (db != null) {
			String sql = "drop  table  " + getPedometerTableName();
			db.getWritableDatabase().execSQL(sql);

		}

	}
	/**
	 * The name is recomputed from the current user info, so this deletes the current user's file
	 * and also refreshes userId.
	 */
	public void dropDataBase(Context ct){
		ct.deleteDatabase(getUserDatabaseName());
	}

	/**关闭数据库*/
	public void closeDB() {

		// After closing, both statics are cleared so a later getInstance reopens for the current
		// user.
		if (db != null) {
			try {
				SQLiteDatabase sd = db.getWritableDatabase();
				sd.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			db = null;
			userId=null;
		}

	}
}
