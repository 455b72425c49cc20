// Stand-in for the AMap MapsInitializer: plain replacement; sdcardDir is where map data (offline maps) is kept.
package com.amap.api.maps;

public class MapsInitializer {
	public static String sdcardDir;
}
