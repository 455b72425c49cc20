// Stand-in for ShareSDK: plain replacement with only the members this app calls. Sharing goes through
// Android's share sheet (see OnekeyShare), which needs no platform set-up, so there is nothing to start or stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
