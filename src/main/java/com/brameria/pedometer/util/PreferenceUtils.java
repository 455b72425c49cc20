/*
 * Keeps app settings in a SharedPreferences file named snooker_settings through one shared
 * instance, built lazily by getInstance. It offers typed getters and setters for any key, plus
 * named accessors for the auto-login, screen-on and high-accuracy flags. Each setter opens a fresh
 * editor and commits it synchronously, and each getter returns a fixed default when the key is
 * absent.
 */
package com.brameria.pedometer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存设置
 */
public class PreferenceUtils {

    // 配置文件名
    public static final String PREFERENCE_NAME = "saveInfo";

    /**
     * Built on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static PreferenceUtils instance;

    private Context mContext;

    private SharedPreferences settingPreferences;

    private String ISAUTOLOGIN = "isAutoLogin";

    private PreferenceUtils(Context context) {
        mContext = context;
        // Opened in private mode under its own name, so these keys never mix with the userData
        // store kept by SharedPrefUtil.
        settingPreferences = mContext.getSharedPreferences("snooker_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    // 自动登录
    public void putIsAutoLogin(boolean autoLogin) {
        putBoolean(ISAUTOLOGIN, autoLogin);
    }

    public boolean getIsAutoLogin() {
        // Defaults to true, so auto-login reads as enabled until false has been stored.
        return settingPreferences.getBoolean(ISAUTOLOGIN, true);
    }

    private SharedPreferences.Editor getEditor() {
        return settingPreferences.edit();
    }

    public void putString(String key, String value) {
        // Only the literal four-character text "null" is turned into an empty string; any other
        // value is stored as given.
        if ("null".equals(value)) {
            value = "";
        }
        getEditor().putString(key, value).commit();
    }

    public void putfloat(String key, float value) {
        if ("null".equals(value)) {
            value = 0;
        }
        getEditor().putFloat(key, value).commit();
    }

    public float getFloat(String key) {
        return settingPreferences.getFloat(key, 0f);
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public String getString(String key) {
        return settingPreferences.getString(key, "");
    }

    public Boolean getBoolean(String key) {
        // Missing keys read as false; use getBooleanDefaultTrue where an unset flag should count
        // as on.
        return settingPreferences.getBoolean(key, false);
    }

    public Boolean getBooleanDefaultTrue(String key) {
        return settingPreferences.getBoolean(key, true);
    }

    public void putIsScreenOn(boolean b) {
        putBoolean("screenOn", b);
    }

    public boolean getIsScreenOn() {
        return settingPreferences.getBoolean("screenOn", false);
    }

    public void putIsHightAccuracy(boolean b) {
        putBoolean("hightAccuracy", b);
    }

    public boolean getIsHightAccuracy() {
        return settingPreferences.getBoolean("hightAccuracy", false);
    }

    // 保存记录
    public void putRecordBean(String key, String data) {
        // Stored as a plain string with no checks, so the caller owns whatever serialized form the
        // record uses.
        getEditor().putString(key, data).commit();
    }

    public String getRecordBean(String key) {
        // An empty string means nothing was saved under the key.
        return settingPreferences.getString(key, "");
    }
}
