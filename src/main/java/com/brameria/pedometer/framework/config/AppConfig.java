package com.brameria.pedometer.framework.config;

import android.content.Context;

import com.brameria.pedometer.application.SoftApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the server addresses, and those of the online pages, from the assets file config.properties.
 */
public class AppConfig {

	private static final String CONFIG_FILE = "config.properties";

	public static AppInfo getAppConfigInfo(Context context) {
		AppInfo appInfo = new AppInfo();
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		appInfo.serverAddress = properties.getProperty("serverAddress");
		appInfo.server_address_getimagefile = properties.getProperty("server_address_getimagefile");
		SoftApplication.helpUrl = properties.getProperty("helpUrl", SoftApplication.helpUrl);
		SoftApplication.inteagl = properties.getProperty("inteagl", SoftApplication.inteagl);
		SoftApplication.inteaglVip = properties.getProperty("inteaglVip", SoftApplication.inteaglVip);
		SoftApplication.softApplication.walkevent_introduce = properties.getProperty("walkevent_introduce",
				SoftApplication.softApplication.walkevent_introduce);
		return appInfo;
	}
}
