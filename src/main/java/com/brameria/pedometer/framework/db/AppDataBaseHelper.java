/*
 * Supplies one shared SQLiteOpenHelper for a fixed "model.db" file at version 1. Its create and
 * upgrade hooks are empty, so opening it defines no tables of its own.
 */
package com.brameria.pedometer.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDataBaseHelper extends SQLiteOpenHelper {
	/**数据库名字以及版本*/
    private static final String DB_NAME = "model.db";
    private static final int DB_VERSION = 1;
    private static AppDataBaseHelper dbOpenHelper = null;

    private AppDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**获取本类的对象*/
    public synchronized static AppDataBaseHelper getInstance(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new AppDataBaseHelper(context);
            return dbOpenHelper;
        } else {
            return dbOpenHelper;
        }
    }
}
