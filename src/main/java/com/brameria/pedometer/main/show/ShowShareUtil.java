/*
 * Opens the ShareSDK one-key share panel with the app's share text and an image, then puts a
 * result listener on the application so that a finished share calls shareTask. Both entry points
 * set the same two Constants flags and replace any earlier listener, so the panel opened last owns
 * the callbacks. shareTask then either calls shareWechatSinaWeibo or uploads advanced task 4,
 * depending on the user type and the distance walked.
 */
package com.brameria.pedometer.main.show;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.contant.Constants;

/**
 * 分享信息
 */

public class ShowShareUtil
{
	public static void showRankShare(Context context, boolean silent, String imagePath)
	{
		Constants.isShowShare = true;
		Constants.isWalkShare = false;

		// ShareSDK is initialised before the OnekeyShare panel is built and shown.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setSite(context.getString(R.string.app_name));
		oks.setTitle(context.getString(R.string.app_name));
		oks.setText(context.getString(R.string.share_content) + context.getString(R.string.share_address));
		oks.setSiteUrl("www.baidu.com");
		oks.setImagePath(imagePath);
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.show(context);

		// The listener is set after show. Three of its callbacks call shareTask(4) whether
		// isSuccess is true or false; onBleacheryRes does nothing.
		SoftApplication.softApplication.shareResultListener = new SoftApplication.ShareResultListener()
		{
			@Override
			public void onBleacheryRes(boolean isSuccess)
			{

			}

			@Override
			public void onWechatRes(boolean isSuccess)
			{
				shareTask(4);
			}

			@Override
			public void onWechatMomentsRes(boolean isSuccess)
			{
				shareTask(4);
			}

			@Override
			public void onSinaRes(boolean isSuccess)
			{
				shareTask(4);
			}
		};

	}

	private static void shareTask(int type)
	{
		// A type-1 user with under 3000 miles goes to shareWechatSinaWeibo; anyone else uploads
		// task 4. For example, userType 1 with 2500 calls shareWechatSinaWeibo, while 3000 uploads
		// task 4. Because && short-circuits, stepService is read only when userType is 1.
		if (SoftApplication.userType == 1 && SoftApplication.softApplication.stepService.getMiles() < 3000)
		{
			// 里程不足3000米
			SoftApplication.softApplication.shareWechatSinaWeibo("", "");
			Log.w("softApplication", "softApplication");
		}
		else
		{
			SoftApplication.softApplication.uploadAdvancedTask(type);
		}
	}

	/**
	 * Unlike showRankShare, this sets no site or site URL, uses a fixed title, and takes its image
	 * from filePath.
	 */
	public static void showStepCounterShare(Context context, boolean silent, String platform, String filePath)
	{
		Constants.isShowShare = true;
		Constants.isWalkShare = false;
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setText(context.getString(R.string.share_content) + context.getString(R.string.share_address));
		oks.setTitle("来自:健步走APP");
		oks.setImagePath(filePath);
		oks.setSilent(false);
		oks.show(context);
		SoftApplication.softApplication.shareResultListener = new SoftApplication.ShareResultListener()
		{
			@Override
			public void onBleacheryRes(boolean isSuccess)
			{

			}

			@Override
			public void onWechatRes(boolean isSuccess)
			{
				shareTask(4);
			}

			@Override
			public void onWechatMomentsRes(boolean isSuccess)
			{
				shareTask(4);
			}

			@Override
			public void onSinaRes(boolean isSuccess)
			{

				shareTask(4);
			}
		};
	}
}
