// Stand-in for AMapOptions: plain replacement; this app passes no options, so it carries none.
package com.amap.api.maps;

public class AMapOptions {
}
