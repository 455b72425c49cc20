/*
 * Keeps user strings in a SharedPreferences file named userData through one lazily built shared
 * instance. Values are written with synchronous commits, and missing keys read as empty strings.
 */
package com.brameria.pedometer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户相关信息
 */
public class SharedPrefUtil {

    private static SharedPrefUtil instance;

    private Context mContext;

    private SharedPreferences sharedPreferences;

    private SharedPrefUtil(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences("userData", Context.MODE_APPEND);
    }

    /**
     * The first context passed builds the instance, and later calls return it unchanged.
     */
    public static synchronized SharedPrefUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefUtil(context);
        }
        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return sharedPreferences.edit();
    }

    public void putString(String key, String value) {
        // The literal text "null" is stored as an empty string, matching what getString returns
        // for a missing key.
        if ("null".equals(value)) {
            value = "";
        }
        getEditor().putString(key, value).commit();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
}
