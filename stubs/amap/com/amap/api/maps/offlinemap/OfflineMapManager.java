// Stand-in for OfflineMapManager: plain replacement with only the members this app calls. No map data is
// served: the list holds a small catalogue (the summary map, the municipalities, Hong Kong, Macau and two
// provinces); a download keeps an empty file for the city under MapsInitializer.sdcardDir (a city with its
// file counts as downloaded) and reports progress and completion to the listener on the main thread.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps.MapsInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);

		void onCheckUpdate(boolean hasNew, String name);

		void onRemove(boolean success, String name, String describe);
	}

	static final int LOADING = 0, PAUSE = 3, SUCCESS = 4, NOT_DOWNLOADED = 6;
	/** Each row: a province, then its cities. */
	private static final String[][] CATALOGUE = { { "全国概要图", "全国概要图" }, { "北京市", "北京市" }, { "天津市", "天津市" },
			{ "上海市", "上海市" }, { "重庆市", "重庆市" }, { "香港特别行政区", "香港特别行政区" }, { "澳门特别行政区", "澳门特别行政区" },
			{ "河北省", "石家庄市", "保定市", "承德市" }, { "广东省", "广州市", "深圳市" } };
	private final Map<String, OfflineMapCity> cities = new LinkedHashMap<String, OfflineMapCity>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File dir;
	private OfflineMapDownloadListener listener;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		dir = new File(MapsInitializer.sdcardDir, "offlinemap");
		for (String[] p : CATALOGUE) {
			for (int i = 1; i < p.length; i++) {
				OfflineMapCity c = new OfflineMapCity();
				c.province = p[0];
				c.city = p[i];
				c.data = new File(dir, p[i]);
				if (c.data.exists()) {
					c.state = SUCCESS;
					c.completeCode = 100;
				}
				cities.put(p[i], c);
			}
		}
	}

	/** The cities grouped by province, in the order first seen. */
	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		Map<String, OfflineMapProvince> byName = new LinkedHashMap<String, OfflineMapProvince>();
		for (OfflineMapCity c : cities.values()) {
			OfflineMapProvince p = byName.get(c.province);
			if (p == null) {
				p = new OfflineMapProvince();
				p.setProvinceName(c.province);
				byName.put(c.province, p);
			}
			p.getCityList().add(c);
		}
		return new ArrayList<OfflineMapProvince>(byName.values());
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		return withState(SUCCESS, SUCCESS);
	}

	public ArrayList<OfflineMapCity> getDownloadingCityList() {
		return withState(LOADING, PAUSE);
	}

	private ArrayList<OfflineMapCity> withState(int a, int b) {
		ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
		for (OfflineMapCity c : cities.values()) {
			if (c.state == a || c.state == b) list.add(c);
		}
		return list;
	}

	/** Starts (or resumes) the city; it is kept from the main thread's next turn unless paused first. */
	public void downloadByCityName(String name) {
		final OfflineMapCity c = cities.get(name);
		if (c == null || c.state == SUCCESS) return;
		c.state = LOADING;
		report(c);
		handler.post(new Runnable() {
			public void run() {
				try {
					dir.mkdirs();
					c.data.createNewFile();
					c.state = SUCCESS;
					c.completeCode = 100;
				} catch (Exception e) {
					Log.w("OfflineMapManager", "cannot keep " + c.city + ": " + e);
					c.state = PAUSE;
				}
				report(c);
			}
		});
	}

	public void pause() {
		handler.removeCallbacksAndMessages(null);
		for (OfflineMapCity c : withState(LOADING, LOADING)) {
			c.state = PAUSE;
			report(c);
		}
	}

	/** No newer data is served, so every city is up to date. */
	public void updateOfflineCityByName(final String name) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) listener.onCheckUpdate(false, name);
			}
		});
	}

	public void remove(String name) {
		OfflineMapCity c = cities.get(name);
		boolean had = c != null && c.state == SUCCESS && c.data.delete();
		if (had) {
			c.state = NOT_DOWNLOADED;
			c.completeCode = 0;
		}
		if (listener != null) listener.onRemove(had, name, had ? "" : "not downloaded");
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	private void report(OfflineMapCity c) {
		if (listener != null) listener.onDownload(c.state, c.completeCode, c.city);
	}
}
