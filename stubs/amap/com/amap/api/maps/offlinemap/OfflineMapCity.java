// Stand-in for OfflineMapCity: plain replacement; a city of the offline map list with its download state.
package com.amap.api.maps.offlinemap;

import java.io.File;

public class OfflineMapCity {
	String province;
	String city;
	File data;
	int state = OfflineMapManager.NOT_DOWNLOADED;
	int completeCode;

	public String getCity() {
		return city;
	}

	/** 0 downloading, 3 paused, 4 downloaded, 6 not downloaded. */
	public int getState() {
		return state;
	}

	/** Download progress in percent. */
	public int getcompleteCode() {
		return completeCode;
	}

	/** Bytes kept on storage for this city. */
	public long getSize() {
		return data.length();
	}
}
