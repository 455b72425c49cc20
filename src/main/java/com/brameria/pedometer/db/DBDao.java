/*
 * Lazily created singleton over the xUtils SQLite database "pedometer_step", which holds
 * RecodeBean rows keyed by date and userid. The first getInstance call constructs it, and its
 * field initializers take the application context and open the DbUtils handle. The getCacheDB
 * overloads read rows and clearCacheDB prunes them. Each of them catches DbException, prints it
 * and then returns null or leaves the table unchanged.
 */
package com.brameria.pedometer.db;

import android.content.Context;
import android.widget.Toast;

import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.login.bean.RecodeBean;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.DateUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * @ClassName: DBDao
 * @Description: 数据库
 */
public class DBDao {
	
	static DBDao dbDao = null;
	
	private DBDao(){
	}
	
	public static DBDao getInstance(){
		if(dbDao == null){
			synchronized (DBDao.class) {
				dbDao = new DBDao();
			}
		}
		return dbDao;
	}
	
	public DbUtils getDBUtils(){
		return dbUtils;
	}
	/**
	 * Initializers run in declaration order, so this context is set before dbUtils uses it;
	 * SoftApplication.softApplication must already exist when getInstance is first called.
	 */
	private Context mContext = SoftApplication.softApplication.getApplicationContext();
	/**
	 * 数据库版本号
	 */
	private int dbVersion = 2;
	private DbUtils dbUtils = DbUtils.create(mContext,"pedometer_step",dbVersion,new DbUtils.DbUpgradeListener() {
		
		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			// Going from version 1 to 2 drops and recreates the RecodeBean table, which discards
			// all stored records; an equal or lower version leaves the data alone.
			if(newVersion > oldVersion){
				Toast.makeText(mContext, "数据库升级", Toast.LENGTH_SHORT).show();
				try {
					if(db.tableIsExist(RecodeBean.class)){
						db.dropTable(RecodeBean.class);
					}
					db.createTableIfNotExist(RecodeBean.class);
				} catch (DbException e) {
					Toast.makeText(mContext, "数据库升级失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	});
	
	/**
	 * @Description: 获得数据库缓存
	 * @param nowDate
	 * @param user
	 * @return
	 */
	public RecodeBean getCacheDB(String nowDate,UserInfo user){
		RecodeBean dbBean = null;
		try {
			// Matches both date and user, and returns null when no row matches or the query fails;
			// user must be non-null because uid is read.
			dbBean = dbUtils.findFirst(Selector.from(RecodeBean.class).where(WhereBuilder.b("date", "==", nowDate).and("userid", "==", user.uid)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbBean;
	}
	/**
	 * @Description: 获得数据库缓存
	 * @return
	 */
	public RecodeBean getCacheDB(UserInfo user){
		RecodeBean dbBean = null;
		try {
			// The date is ignored, so the result is whichever of the user's rows findFirst meets
			// first.
			dbBean = dbUtils.findFirst(Selector.from(RecodeBean.class).where(WhereBuilder.b("userid", "==", user.uid)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return dbBean;
	}
	/**
	 * @Description: 获得数据库缓存
	 * @return
	 */
	public List<RecodeBean> getCacheDB(){
		List<RecodeBean> beanList = null;
		try {
			beanList = dbUtils.findAll(Selector.from(RecodeBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return beanList;
	}
	/**
	 * @Description: 清除数据库表
	 */
	public void clearCacheDB(UserInfo user){
		try {
			// Deletes this user's rows whose date differs from the current getDateyyyyMMdd value.
			dbUtils.delete(RecodeBean.class,WhereBuilder.b("userid", "==", user.uid).and("date", "<>", DateUtil.getDateyyyyMMdd(System.currentTimeMillis())));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
}
