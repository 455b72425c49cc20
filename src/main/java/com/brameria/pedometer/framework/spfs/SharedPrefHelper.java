package com.brameria.pedometer.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brameria.pedometer.application.SoftApplication;

/**
 * App state kept across launches: the cached login reply, the first-launch flag and whether
 * step counting was left running.
 */
public class SharedPrefHelper {

	private static final String USER = "user";
	private static final String FIRST_LOGIN = "firstLogin";
	private static final String STEP_OPEN = "stepOpen";

	private static SharedPrefHelper instance;

	private SharedPreferences sharedPreferences;

	private SharedPrefHelper() {
		sharedPreferences = SoftApplication.softApplication.getSharedPreferences("appState",
				Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefHelper getInstance() {
		if (instance == null) {
			instance = new SharedPrefHelper();
		}
		return instance;
	}

	public void saveUser(String user) {
		sharedPreferences.edit().putString(USER, user).commit();
	}

	public String getUser() {
		return sharedPreferences.getString(USER, "");
	}

	/** True until setFirstLogin has been called once. */
	public boolean getFirstLogin() {
		return sharedPreferences.getBoolean(FIRST_LOGIN, true);
	}

	public void setFirstLogin() {
		sharedPreferences.edit().putBoolean(FIRST_LOGIN, false).commit();
	}

	public boolean getStepOpenStatus() {
		return sharedPreferences.getBoolean(STEP_OPEN, false);
	}

	public void saveStepOpenStatus(boolean bOpen) {
		sharedPreferences.edit().putBoolean(STEP_OPEN, bOpen).commit();
	}
}
