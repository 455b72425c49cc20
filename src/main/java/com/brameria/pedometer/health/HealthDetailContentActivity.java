/*
 * Shows one news article, passed in as a serialized NewsListBean under "bean". It first requests
 * the article's details, and on response code 0 loads a server HTML page named after the bean id
 * into a WebView. Tapping the top bar's right image saves a screenshot to external storage,
 * records its path on the application, and opens a ShareSDK one-key share with the bean's title,
 * image and summary link. Share callbacks upload task scores, but only for score types present in
 * the application's task map.
 */
package com.brameria.pedometer.health;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.HealthDetailResponse;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.io.File;
import java.io.FileOutputStream;

public class HealthDetailContentActivity extends BaseActivity implements CommonTopBar.OnClickRightImageListener {
	private NewsListBean bean;
	private WebView tv_content;
	private CommonTopBar mainTitle;
	private String filepath;
	public MainActivity mainAct;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.health_deatil);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The intent must carry extras; a missing bean leaves the page empty, because initView
		// then skips the request.
		bean = (NewsListBean) getIntent().getExtras().getSerializable("bean");

	}
	void loadHtml(NewsListBean bean) {
		if (bean != null) {
			tv_content.getSettings().setJavaScriptEnabled(true);
			tv_content.getSettings().setSupportZoom(true);
			tv_content.getSettings().setBuiltInZoomControls(true);
			// Example: id "12" loads the image-file server address followed by "jkzx_12.html",
			// with JavaScript and zoom enabled.
			tv_content.loadUrl(SoftApplication.softApplication.getAppInfo().server_address_getimagefile+"jkzx_"+bean.id+".html");
		}
	}
	@Override
	public void initView() {
		mainTitle = (CommonTopBar) findViewById(R.id.main_title);
		mainTitle.setVisibility(View.VISIBLE);
		mainTitle.setTitle("资讯详情");
		mainTitle.setRightToGone(false,false);
		tv_content = (WebView) findViewById(R.id.tv_content);
		if (bean != null) {
			// Shown before the request; the callback dismisses it whatever the outcome.
			mainTitle.showProgressBar();
			getData(bean.id);
		}
	}


	/**请求网络，获取资讯详情数据*/
	private void getData(String id) {
		Request request=RequestMaker.getInstance().getHealthDetail(id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<HealthDetailResponse>() {

			@Override
			public void onComplete(final HealthDetailResponse result, String resultString) {
				mainTitle.dismissProgressBar();
				doDealWithResult(new BaseActivity.IOnDealResult() {

					@Override
					public void doResult() {
						// The response body itself is not used; only a zero code triggers loading
						// the page by URL.
						if (result != null && result.code == 0) {
							loadHtml(bean);
						}
					}
				}, result);
			}
		});

	}
	@Override
	public void dealLogicAfterInitView() {

	}
	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onClickRightImage() {
		String imagePath  = GetandSaveCurrentImage();
		SoftApplication.softApplication.setScreenImgaePath(imagePath);
		showShare(false, null, imagePath);
	}
	private void showShare(boolean silent, String platform,String imagePath) {
		if(bean!=null){
		// ShareSDK is initialised before the share dialog is built.
		ShareSDK.initSDK(this);

		String shareText = bean.title;
		// 快捷分享项目开始
		OnekeyShare oks = new OnekeyShare(2);
		
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setAddress("");
		oks.setTitle(bean.title);
		oks.setImagePath(imagePath);
		oks.setTitleUrl("www.baidu.com");
		oks.setText(shareText);
		if(bean.img!=null){
			// img holds comma-separated file names; only the first is shared, prefixed with the
			// server address, e.g. "a.png,b.png" shares "a.png".
			String[] split = bean.img.split(",");
			if(split.length>0){
				oks.setImageUrl(SoftApplication.softApplication.getAppInfo().server_address_getimagefile+ split[0]);
			}
		}
		// A non-empty summary serves as both the share link and the site link; an empty one leaves
		// both unset.
		if(!TextUtils.isEmpty(bean.summary)){
			oks.setUrl(bean.summary);
		}
		oks.setSite("健步走121");
		if(!TextUtils.isEmpty(bean.summary)){
			oks.setSiteUrl(bean.summary);
		}
		oks.setSilent(silent);

		// With a null platform no platform is preset on the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}

			oks.show(HealthDetailContentActivity.this);

			oks.setShareResultListener(new OnekeyShare.ShareResultListener() {
				@Override
				public void onWechatRes(boolean isSuccess) {
					if (isSuccess) {
						uploadScore(4);
					}
				}

				@Override
				public void onWechatMomentsRes(boolean isSuccess) {
					if (isSuccess) {
						uploadScore(4);
					}
				}

				@Override
				public void onSinaRes(boolean isSuccess) {
					if (isSuccess) {
						uploadScore(4);
					}
				}

				@Override
				public void onBleacheryRes(boolean isSuccess) {
					// This callback uploads score type 3 whether or not sharing succeeded; the
					// other three upload type 4 only on success.
					uploadScore(3);
				}
			});
		}

	}
	private void uploadScore(int type) {
		// Uploads nothing unless the task map exists and contains this type as a key.
		if (SoftApplication.taskMap != null
				&& SoftApplication.taskMap.containsKey(type)) {
			SoftApplication.softApplication.uploadTaskScore(type);
		}
	}
	/**
	 * 截取当前屏幕
	 */
	private String GetandSaveCurrentImage() {
		// 1.构建Bitmap
		Bitmap Bmp = CommonUtil.takeScreenShot(HealthDetailContentActivity.this);

		// 2.获取路径：
		String SavePath = getSDCardPath() + "/pedometer/ScreenImages";
		try {
			// 3.保存Bitmap
			File path = new File(SavePath);
			// filepath is set before any file work, so this path is returned even when saving
			// fails and the exception is only printed.
			filepath = SavePath + "/健步121界面截图.png";
			File file = new File(filepath);
			if (!path.exists()) {
				path.mkdirs();
			}
			// The file name is fixed, so each screenshot overwrites the previous one.
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			if (fos != null) {
				try {
					// PNG is lossless, so the quality argument has no effect on the output.
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					// The stream is closed even if compress or flush throws.
					fos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filepath;
	}

	/**
	 * 获取SD卡根目录路径
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		// Returns null when external storage is not mounted.
		return sdcardDir != null ? sdcardDir.toString() : null;
	}
}
