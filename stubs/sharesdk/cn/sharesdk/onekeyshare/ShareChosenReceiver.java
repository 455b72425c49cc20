// Stand-in for the share SDK's result callback: plain replacement. Android's chooser tells it which app the
// share went to; WeChat's and Weibo's report a share made to the application's share result listener.
package cn.sharesdk.onekeyshare;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brameria.pedometer.application.SoftApplication;

public class ShareChosenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
		SoftApplication.ShareResultListener listener = SoftApplication.softApplication.shareResultListener;
		if (chosen == null || listener == null) {
			return;
		}
		if ("com.tencent.mm".equals(chosen.getPackageName())) {
			listener.onWechatRes(true);
		} else if ("com.sina.weibo".equals(chosen.getPackageName())) {
			listener.onSinaRes(true);
		}
	}
}
