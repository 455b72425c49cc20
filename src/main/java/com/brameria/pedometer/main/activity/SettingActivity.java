/*
 * Settings screen that shows and toggles the stored preferences for auto login, start on screen on
 * and high accuracy location, and checks the server for a newer app version. initView reads each
 * preference to pick an open or close icon and sends the version request; the reply fills
 * versionBean and downLoadUrl and sets isHasNewVersion. Clicks go through onClickEvent. Switching
 * a feature off is saved at once, while switching screen start or high accuracy on waits for a
 * confirm dialog. When the update row is tapped with a newer version known, a dialog leads to
 * updateNewVersion, which downloads the APK, shows progress and opens it.
 */
package com.brameria.pedometer.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.main.bean.ScoreResponse;
import com.brameria.pedometer.main.bean.Version;
import com.brameria.pedometer.main.dialog.OpenHighAccuracyDialog;
import com.brameria.pedometer.main.dialog.StartOnScreenDialog;
import com.brameria.pedometer.offlinemap.activity.OfflineMapActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.PreferenceUtils;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.main_title)
	private CommonTopBar main_title ;
	/**
	 * 自动登陆
	 */
	@ViewInject(R.id.rl_login)
	private RelativeLayout rl_login ;
	@ViewInject(R.id.iv_login)
	private ImageView iv_login ;
	/**
	 * 检测更新
	 */
	@ViewInject(R.id.rl_update)
	private RelativeLayout rl_update ;
	@ViewInject(R.id.iv_update)
	private ImageView iv_update ;
	/**
	 * 设置开屏启动
	 */
	@ViewInject(R.id.rl_screen)
	private RelativeLayout rl_push ;
	@ViewInject(R.id.iv_screen)
	private ImageView iv_screen ;
	/**
	 * 设置高精度模式
	 */
	@ViewInject(R.id.rl_gps)
	private RelativeLayout rl_gps ;
	@ViewInject(R.id.iv_gps)
	private ImageView iv_gps ;
	/**
	 * 下载离线地图
	 */
	@ViewInject(R.id.rl_download_offlinemap)
	private RelativeLayout rl_download_offlinemap ;
	/**
	 * 意见反馈
	 */
	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back ;
	
	/**
	 * 获取版本信息的平台类型
	 */
	private  String type = "1";
	/**
	 * Full package URL from the latest version reply; stays null until a reply with code 0 and a
	 * version arrives, so the update click then shows the poor network toast.
	 */
	private String downLoadUrl ;
	/**
	 * Latest version reply; showUpAlertDialog reads its version, which is safe only because the
	 * dialog opens after downLoadUrl was set from this same object.
	 */
	private Version versionBean ;
	/**
	 * False until getNewVersion compares the installed version name with the server's; decides
	 * whether tapping the update row offers a download or reports the current version.
	 */
	private boolean isHasNewVersion ;
	/**
	 * 更新的图标
	 */
	@ViewInject(R.id.iv_msg)
	private ImageView iv_msg ;
	
	/**
	 *下载进度
	 */
	@ViewInject(R.id.pb_download)
	private ProgressBar pb_download ;
	@ViewInject(R.id.num)
	private TextView num ;
	/**
	 * Set true in the download's onStart and false on success or failure, so tapping the upgrade
	 * button again during a download starts no second one.
	 */
	private boolean isloading = false ;
	/**开屏启动弹框*/
	private StartOnScreenDialog startOnScreenDialog = null ;
	/**高精度弹框*/
	private OpenHighAccuracyDialog openHighAccuracyDialog = null ;
	
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.setting) ;
		// Fills every @ViewInject field from the layout just set; until this runs those fields are
		// null, so code that touches the views needs it first.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		iv_login.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		iv_screen.setOnClickListener(this);
		iv_gps.setOnClickListener(this);
		rl_download_offlinemap.setOnClickListener(this);
	}

	@Override
	public void initView() {
		main_title.setTitle("设置") ;
		// A user type of -1 is the visitor case, and the feedback row is hidden for it;
		// onClickEvent checks the same value again for the feedback row.
		if(SoftApplication.userType == -1){
			rl_back.setVisibility(View.GONE);
		}
		// Each icon mirrors its stored flag: true shows open_icon, false shows close_icon.
		iv_login.setImageResource(PreferenceUtils.getInstance(SettingActivity.this).getIsAutoLogin()?R.drawable.open_icon:R.drawable.close_icon);
		iv_gps.setImageResource(PreferenceUtils.getInstance(SettingActivity.this).getIsHightAccuracy()?R.drawable.open_icon:R.drawable.close_icon);
		iv_screen.setImageResource(PreferenceUtils.getInstance(SettingActivity.this).getIsScreenOn()?R.drawable.open_icon:R.drawable.close_icon);
		// Starts the version check on every opening of the screen, so the update mark and download
		// URL are ready before the update row is tapped.
		getVersionInfo(this.type);
	}

	/**
	 * 获取版本信息
	 */
	private void getVersionInfo(String paltform) {
		Request request = RequestMaker.getInstance().getVersionInfo(paltform);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ScoreResponse>() {
			@Override
			public void onComplete(ScoreResponse result, String resultString) {
				if(result !=null ){
					// Code 0 means success; any other code shows the server's msg and leaves the
					// version fields unchanged.
					if(result.code==0){
						versionBean = result.version ;
						if(versionBean !=null){
							downLoadUrl = versionBean.url_all;
							getNewVersion(versionBean.version) ;
						}
					}else{
						customToastDialog(result.msg) ;
					}
				}else{
					// A null result means no usable reply, so a fixed connection failure message
					// is shown.
					customToastDialog("连接服务器失败") ;
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()){
		/**
		 * 自动登录
		 */
		case R.id.iv_login:
			boolean isLoginSelf = PreferenceUtils.getInstance(SettingActivity.this).getIsAutoLogin() ;
			// The icon is set from the old value, so it shows the new state: stored true gives
			// close_icon and then false is saved.
			iv_login.setImageResource(isLoginSelf?R.drawable.close_icon:R.drawable.open_icon);
			PreferenceUtils.getInstance(SettingActivity.this).putIsAutoLogin(!isLoginSelf);
			break ;
		/**
		 * 设置开屏启动
		 */
		case R.id.iv_screen:
			final boolean isScreenOn = PreferenceUtils.getInstance(SettingActivity.this).getIsScreenOn() ;
			// Switching off needs no confirmation; switching on goes through the dialog, which
			// saves the flag only if the user confirms.
			if(isScreenOn)
			{
				iv_screen.setImageResource(R.drawable.close_icon);
				PreferenceUtils.getInstance(SettingActivity.this).putIsScreenOn(!isScreenOn);
			}else{
				showScreenOnDialog(isScreenOn);
			}
			break ;
			/**
			 * 设置高精度模式
			 */
		case R.id.iv_gps:
			final boolean isHightAccuracy = PreferenceUtils.getInstance(SettingActivity.this).getIsHightAccuracy() ;
			if(isHightAccuracy)
			{
				iv_gps.setImageResource(R.drawable.close_icon);
				PreferenceUtils.getInstance(SettingActivity.this).putIsHightAccuracy(!isHightAccuracy);
				// The running location client is switched too, so the change applies without a
				// restart.
				setLocationMode(!isHightAccuracy);
			}else{
				showGpsDialog(isHightAccuracy);
			}
			break;
			//离线地图下载
		case R.id.rl_download_offlinemap:
			CommonUtil.skip(SettingActivity.this, OfflineMapActivity.class);
			break;
		/**
		 * 检测版本更新
		 */
		case R.id.rl_update:
			if(isHasNewVersion)
			{
				if(downLoadUrl !=null)
				{
					// The row stays disabled while the dialog is up and during the download;
					// cancel, the negative button or a failed download turns it back on.
					rl_update.setClickable(false);
					showUpAlertDialog();
				}else{
					customToastDialog("网络不好，请稍后再试") ;
				}
			}else{
				customToastDialog("当前已是最新版本（"+CommonUtil.getSystemVersionName(SettingActivity.this)+"）") ;
			}
			break ;
			
		/**
		 * 建议反馈
		 */
		case R.id.rl_back:
			if(SoftApplication.userType == -1)
			{
				customToastDialog("游客不可以反馈意见，请先注册账号",2000);
			}else{
				CommonUtil.skip(this, SuggestBackActivity.class);
			}
			break ;
		default:
			break ;
		}
	}
	
	/**
	 * 升级版本对话框
	 */
	private void showUpAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setMessage("可更新至"+versionBean.version+"版本");
		builder.setTitle("程序更新提示");
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Guards against a second download if one is already running.
				if(!isloading){
					updateNewVersion(downLoadUrl) ;
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rl_update.setClickable(true);
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				rl_update.setClickable(true);
			}
		});
		builder.create().show();
	}
	
	
	/**设置定位模式*/
	private void setLocationMode(boolean bHightAccuracy){
		// When the step service has no location object yet, only the preference changes; its saved
		// value is read again elsewhere later.
		if(softApplication.stepService.getLocation()!=null)
		   softApplication.stepService.getLocation().setLocationMode(bHightAccuracy);
	}
	private void showScreenOnDialog(final boolean isScreenOn) {
		startOnScreenDialog = new StartOnScreenDialog(this, R.style.dialog) ;
		startOnScreenDialog.setOnStartOnScreenclickListener(new StartOnScreenDialog.OnStartOnScreenclickListener() {
			@Override
			public void onStartOnScreenOk() {
				startOnScreenDialog.dismiss();
				startOnScreenDialog = null ;
				iv_screen.setImageResource(R.drawable.open_icon);
				// This is only reached from the off state, so isScreenOn is false here and true is
				// saved.
				PreferenceUtils.getInstance(SettingActivity.this).putIsScreenOn(!isScreenOn);
			}
			@Override
			public void onStartOnScreenCancle() {
				startOnScreenDialog.dismiss();
				startOnScreenDialog = null ;
			}
		});
		startOnScreenDialog.show();
	}
	private void showGpsDialog(final boolean isHightAccuracy) {
		openHighAccuracyDialog = new OpenHighAccuracyDialog(this, R.style.dialog) ;
		openHighAccuracyDialog.setOpenGpsClickListener(new OpenHighAccuracyDialog.OpenGpsClickListener() {
			@Override
			public void onOpenGPSOk() {
				openHighAccuracyDialog.dismiss();
				openHighAccuracyDialog = null ;
				iv_gps.setImageResource(R.drawable.open_icon);
				// As with screen start, the captured flag is false here, so true is saved and
				// passed to setLocationMode.
				PreferenceUtils.getInstance(SettingActivity.this).putIsHightAccuracy(!isHightAccuracy);
				setLocationMode(!isHightAccuracy);
			}
			@Override
			public void onOpenGPSCancle() {
				openHighAccuracyDialog.dismiss();
				openHighAccuracyDialog = null ;
			}
		});
		openHighAccuracyDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**----------------------------------------------版本更新----------------------------------------------------*/
	private void getNewVersion(String  lastVersion) {
		String systemVersionName = CommonUtil.getSystemVersionName(SettingActivity.this) ;
		// Sets the flag only from the comparison; the update mark is shown when it is true and
		// never hidden here.
		isHasNewVersion = pedometerUtil.isCanUpdate(systemVersionName,lastVersion) ;
		if(isHasNewVersion){
			iv_msg.setVisibility(View.VISIBLE);
		}
	}
	/**下载APK*/
	private void updateNewVersion(String url) {
		HttpUtils http = new HttpUtils() ;
		String target = null ;
		/*** * 创建目录存放升级包 */
		File newfile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/"+"pedometer");
		// Creates the pedometer folder on external storage if it is missing, so the download has a
		// target directory.
		if (!newfile.exists()) {
			newfile.mkdirs();
		}
		target = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/"+"pedometer"+ "/"+"健步走.apk";
		File file = new File(target) ;
		// Any earlier APK at the same path is removed first, so the new download does not mix with
		// an old file.
		if(file.exists()){
			file.delete() ;
		}
		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET ;
		RequestParams params = new RequestParams("") ;
		params.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		http.download(method, url, target, params,true, false,new RequestCallBack<File>() {
			@Override
			public void onStart() {
				isloading = true ;
				pb_download.setVisibility(View.VISIBLE);
				num.setVisibility(View.VISIBLE);
				super.onStart();
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Percent done as a whole number: 500000 of 2000000 bytes gives 50000000 / 2000000
				// = 50; a total of 0 or less gives 0, which avoids dividing by zero. The long math
				// keeps current*100 from overflowing.
				int ret = total > 0 ? (int) ((current*100)/total) : 0;
				pb_download.setMax(100);
				pb_download.setProgress(ret);
				num.setText(ret+"%");
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				customToastDialog("下载成功");
				isloading = false ;
				pb_download.setProgress(100);
				num.setText("100%");
				// Progress views are hidden again once the download ends, then the downloaded
				// package is opened.
				pb_download.setVisibility(View.INVISIBLE);
				num.setVisibility(View.INVISIBLE);
				pedometerUtil.openApk(SettingActivity.this) ;
				iv_update.setClickable(false);
			}
			@Override
			public void onFailure(HttpException error, String strmsg) {
				isloading = false ;
				rl_update.setClickable(true);
				customToastDialog("下载失败");
			}  
		});
	}
	
}
