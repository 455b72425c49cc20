/*
 * Checks the server for a newer app version. Depending on the reply, it forces an upgrade, shows
 * an optional-update marker in the title bar, or hands control to an auto-login callback.
 * checkNewVersion prepares the download dialog and then requests version info; the reply goes to
 * getNewVersion for a forced upgrade or to getUpdateMessage for an optional one. A forced upgrade
 * downloads the APK to external storage with xUtils and shows progress in builderDown. It then
 * checks the file's package name and signatures against the installed app before starting the
 * system installer. One constructor supplies the title bar for the update marker; the other sets
 * bLogin, which sends results to the login path and shows errors as tips.
 */
package com.brameria.pedometer.main.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.main.bean.ScoreResponse;
import com.brameria.pedometer.main.bean.Version;
import com.brameria.pedometer.main.view.MyAlertDialog;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Arrays;

public class UpGradeApp
{
	private CommonTopBar mainTitle = null;

	private Context mContext;
	private AlertDialog.Builder builder;
	/**
	 * Created by checkNewVersion before the version request is sent, so it already exists when the
	 * download callbacks use it.
	 */
	private MyAlertDialog builderDown;
	private String downLoadUrl;
	private HttpUtils http;
	private Version versionBean;
	/**
	 * True from the start of a download until it succeeds or fails. While it is true, the upgrade
	 * button does not start another download.
	 */
	private boolean isloading = false;
	/**
	 * When true, results that need no upgrade call noneVersionAutoLogin, and server or connection
	 * errors appear as tips.
	 */
	private boolean bLogin = false;
	private NoneVersionAutoLogin noneVersionAutoLogin;

	public UpGradeApp(Context mContext, CommonTopBar mainTitle)
	{
		this.mContext = mContext;
		this.mainTitle = mainTitle;
	}

	public UpGradeApp(Context mContext, boolean bLogin)
	{
		this.mContext = mContext;
		this.bLogin = bLogin;
	}

	/** 检测是否需要更新 */
	public void checkNewVersion()
	{
		// The callback closes the dialog and finishes the activity, so mContext must be an
		// Activity here.
		builderDown = new MyAlertDialog(mContext, R.style.dialog)
		{
			@Override
			public void clickCallBack()
			{
				builderDown.dismiss();
				((Activity) mContext).finish();
			}
		};

		getVersionInfo("1");
	}

	/**
	 * 获取接口:获取版本信息
	 */
	private void getVersionInfo(String login)
	{
		Request request = RequestMaker.getInstance().getVersionInfo(login);
		SoftApplication.softApplication.requestNetWork(request,
				new HttpRequestAsyncTask.OnCompleteListener<ScoreResponse>()
				{
					@Override
					public void onComplete(ScoreResponse result, String resultString)
					{
						// A null result shows "connection failed" and a nonzero code shows the
						// server message, both only in login mode. A reply with no version goes to
						// auto-login in login mode. update_type 1 goes to getNewVersion. Any other
						// type goes to auto-login in login mode, or otherwise updates the title
						// marker. Outside login mode, failures are silent.
						if (result != null)
						{
							if (result.code == 0)
							{

								versionBean = result.version;
								if (versionBean != null)
								{
									// getNewVersion requires this URL to be non-null before it
									// shows the dialog, but the download itself uses
									// version.url_all.
									downLoadUrl = versionBean.url;
									if (versionBean.update_type == 1)// 强制升级
									{
										getNewVersion(versionBean);
									}
									else
									// 不需要强制升级
									{
										if (bLogin)
										{
											noneVersionAutoLogin.userAutoLogin();
										}
										else
										{
											getUpdateMessage(versionBean.version);
										}

									}
								}
								else
								{
									if (bLogin)
									{
										noneVersionAutoLogin.userAutoLogin();
									}
								}
							}
							else
							{
								if (bLogin)
								{
									customToastDialog(result.msg);
								}
							}
						}
						else
						{
							if (bLogin)
							{
								customToastDialog("连接服务器失败");
							}
						}
					}
				});
	}

	/**
	 * 获取服务器信息
	 * 
	 * @param version
	 */
	private void getUpdateMessage(String version)
	{
		String localVersion = CommonUtil.getSystemVersionName(mContext);
		// updateMessage becomes true only when the server version is newer. showTip combines it
		// with isHasMessage to choose the title image.
		SoftApplication.softApplication.updateMessage = isCanUpdate(localVersion, version);
		showTip();
		CommonReceiver.getInstance().sendBroadCast(mContext, 10055);
	}

	/**
	 * 提示信息
	 */
	private void showTip()
	{

		boolean bShowTip = SoftApplication.softApplication.isHasMessage
				|| SoftApplication.softApplication.updateMessage;
		mainTitle.setLeftImage(bShowTip ? R.drawable.head_yuan2 : R.drawable.head);
	}

	/** 获得新版本的连接 */
	private void getNewVersion(final Version version)
	{
		String localVersion = CommonUtil.getSystemVersionName(mContext);
		// The forced-upgrade dialog appears only when the server version is really newer. If it is
		// equal or older, login mode continues to auto-login.
		if (isCanUpdate(localVersion, version.version))
		{

			if (downLoadUrl != null)
			{
				builder = new AlertDialog.Builder(mContext);
				// The dialog cannot be cancelled, so the user must either upgrade or leave the
				// activity.
				builder.setCancelable(false);
				builder.setMessage(version.content);
				builder.setTitle("程序更新提示");
				builder.setPositiveButton("升级", new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if (!isloading)
						{
							updateNewVersion(version.url_all);
						}
						// The dialog closes on either choice; download progress then appears in
						// builderDown.
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("退出", new android.content.DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						((Activity) mContext).finish();
					}
				});
				builder.create().show();
			}
		}
		else
		{
			if (bLogin)
			{
				noneVersionAutoLogin.userAutoLogin();
			}
		}
	}

	/**
	 * Both versions get ".0.0.0" appended so that missing parts count as zero. The parts are then
	 * compared as integers, and the first part that differs decides. For example, local "1.2"
	 * becomes [1,2,0,0,0] and server "1.10" becomes [1,10,0,0,0]; since 10 > 2, the result is
	 * true. Equal versions or an empty server version return false, and a non-numeric part makes
	 * parseInt throw NumberFormatException.
	 */
	private boolean isCanUpdate(String localVersionName, String serverVersionName)
	{
		boolean isUpdate = false;
		if (!StringUtil.isNullOrEmpty(serverVersionName))
		{
			String localVerion = (localVersionName + ".0.0.0");
			String[] localVerions = localVerion.split("\\.");
			String serverVerion = (serverVersionName + ".0.0.0");
			String[] severVerions = serverVerion.split("\\.");

			for (int i = 0; i < localVerions.length; i++)
			{
				if (severVerions.length > i)
				{
					Integer severCode = Integer.parseInt(severVerions[i]);
					Integer localCode = Integer.parseInt(localVerions[i]);
					if (severCode.intValue() != localCode.intValue())
					{
						isUpdate = severCode > localCode;
						break;
					}
				}
			}
		}
		return isUpdate;
	}

	private String saveDownloadApkPath()
	{
		// Creates the pedometer folder if needed and deletes any old APK, so the download writes a
		// new file at the path openApk later reads.
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "pedometer";
		File filePath = new File(sdPath);
		if (!filePath.exists())
		{
			filePath.mkdirs();
		}
		String path = sdPath + "/" + "健步走.apk";
		File file = new File(path);
		if (file.exists())
		{
			file.delete();
		}
		return path;
	}

	// 更新新版本
	private void updateNewVersion(String downLoadUrl)
	{

		http = new HttpUtils();

		String url = downLoadUrl; // 要下载的文件
		String name = saveDownloadApkPath(); // 保存的文件
		HttpRequest.HttpMethod get = HttpRequest.HttpMethod.GET;
		RequestParams params = new RequestParams("");
		params.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

		http.download(get, url, name, params, true, false, new RequestCallBack<File>()
		{
			@Override
			public void onStart()
			{
				isloading = true;
				super.onStart();
				builderDown.setTitle("版本更新");
				builderDown.show();
				builderDown.getTextView().setText("已下载：0%");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				super.onLoading(total, current, isUploading);
				// The multiplication happens in long before the division, so the percentage is not
				// truncated to 0. For example, 100*500000/2000000 gives 25. A total of 0 or less
				// shows 0%.
				int x = total > 0 ? (int) (100 * current / total) : 0;
				builderDown.getTextView().setText("已下载：" + x + "%");
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo)
			{
				isloading = false;
				builderDown.getTextView().setText("下载成功");
				// openApk runs only after a successful download.
				openApk();
			}

			@Override
			public void onFailure(HttpException error, String strmsg)
			{
				isloading = false;
				builderDown.getTextView().setText("下载失败");
			}
		});

	}

	private void openApk()
	{
		String myName = "健步走.apk";
		if (myName != null)
		{
			File myfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + "pedometer" + "/" + myName);
			if (!myfile.exists())
			{
				customToastDialog("找不到文件");
			}
			else if (!isSignedLikeThisApp(myfile))
			{
				myfile.delete();
				customToastDialog("安装包校验失败");
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This flag lets startActivity work even when mContext is not an Activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(myfile);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				mContext.startActivity(intent);
			}
		}
	}

	private boolean isSignedLikeThisApp(File apk)
	{
		try
		{
			PackageManager pm = mContext.getPackageManager();
			// The archive is rejected if it cannot be parsed, has no signatures, or carries a
			// package name other than this app's.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName))
			{
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so both
			// the count and the order must match.
			return Arrays.equals(archive.signatures, installed.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Per-instance tip dialog, separate from PedometerToast's static one; closed by
	 * dismissCustomToastDialog.
	 */
	private Dialog dlg = null;

	/**
	 * 提示框
	 */
	public void customToastDialog(final String tipContent)
	{
		dismissCustomToastDialog();
		dlg = new Dialog(mContext, R.style.CustomToastDialog);

		View view = View.inflate(mContext, R.layout.tip_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dlg.setContentView(view, params);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(tipContent);

		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.y = 200; // 新位置Y坐标
		window.setGravity(Gravity.BOTTOM);
		dlg.show();
		final Dialog shown = dlg;
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				// Closes only the tip this timer was created for, 2000 ms later; a newer tip is
				// left open.
				if (dlg == shown)
				{
					dismissCustomToastDialog();
				}
			}
		}, 2000);

	}

	/**
	 * 提示框消失
	 */
	private void dismissCustomToastDialog()
	{
		if (dlg != null)
		{
			dlg.dismiss();
			dlg = null;
		}
	}

	public void setAutoLogin(NoneVersionAutoLogin noneVersionAutoLogin)
	{
		this.noneVersionAutoLogin = noneVersionAutoLogin;
	}

	/**
	 * Set through setAutoLogin. In login mode, it is called whenever no forced upgrade is needed,
	 * so it must be set before checkNewVersion when bLogin is true.
	 */
	public interface NoneVersionAutoLogin
	{
		public void userAutoLogin();

	}
}
