/*
 * Composes a post of text plus optional images and sends it. imgPaths holds the paths shown in the
 * horizontal strip and always ends with the "null" marker. inputStreamList holds an opened stream
 * for each real path and is rebuilt whenever the paths change. If no streams exist, the text goes
 * through getNetWorkDate. Otherwise the text and streams go together through UpLoadImageHelper. A
 * successful send can mark advanced task 3 finished and then closes the screen with
 * ActivityBleachery.POSTActivity as the result.
 */
package com.brameria.pedometer.vipserver.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.framework.uploadimage.FormFile;
import com.brameria.pedometer.framework.uploadimage.PublishResponse;
import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.util.ImageUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ImageAdaper;
import com.brameria.pedometer.widget.HorizontalListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 晒场—发布
 * 
 */
public class ActivityPublishShow extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.gridView)
	private HorizontalListView gridView;

	private ImageAdaper mAdapter;

	/**
	 * Request code matched in onActivityResult; the picker returns its chosen paths under
	 * "imagePaths".
	 */
	public static int SELECT_PIC_CODE = 160;

	/**
	 * One stream per real path in imgPaths, in the same order; built by getInputStreamList.
	 */
	private List<InputStream> inputStreamList = new ArrayList<InputStream>();

	private String content;
	private UserInfo userInfo;

	private ArrayList<String> imgPaths = new ArrayList<String>();// 用于保存选取图片的路径

	/**
	 * Read from the "isShare" extra; onActivityResult puts the screenshot back in front only when
	 * this is true.
	 */
	private boolean isShare = false;// 是否截屏分享

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_publish_show);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

		userInfo = softApplication.getUserInfo();
		// 动态设置界面布局参数
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		// The strip is one sixth of the screen width tall, e.g. 1080 px wide gives 180 px.
		layoutParams.height = DensityUtil.getScreenWidth(this) / 6;
		gridView.setLayoutParams(layoutParams);
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, true);
		common_top_bar.setTitle("发布");
		common_top_bar.setHeaderRightText("发送");
		common_top_bar.setOnClickRightTxtListener(this);
		common_top_bar.setOnClickLeftImageListener(new CommonTopBar.OnClickLeftImageListener() {

			@Override
			public void onClickLeftImage() {
				CommonUtil.closeSoftKeyboard(ActivityPublishShow.this, et_content);
				finish();
			}
		});
		mAdapter = new ImageAdaper(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Any extras bundle triggers the preset text, even one without "isShare".
			isShare = bundle.getBoolean("isShare");
			// 载入截屏分享内容
			et_content.setText("我正在使用健步走app,为了健康,大家一起加入吧");
			if (StringUtil.isNotNull(softApplication.getScreenImagePath())) {
				imgPaths.add(softApplication.getScreenImagePath());// 把第一个设置为分享截图
				imgPaths.add("null");// 添加图片
				// At this point the screenshot is the only real path, so it becomes the only
				// stream.
				getInputStreamList();
				mAdapter.setItemList(imgPaths);
				gridView.setAdapter(mAdapter);
				// Scrolls the strip to its end so the add marker is visible.
				gridView.setSelection(imgPaths.size());
			} else {
				imgPaths.add("null");// 添加图片
				mAdapter.setItemList(imgPaths);
				gridView.setAdapter(mAdapter);
			}
		} else {
			// 一进来就默认添加（表示这是添加按钮）
			imgPaths.add("null");
			mAdapter.setItemList(imgPaths);
			gridView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClickRightTxt() {
		// A userType of -1 gets the guest refusal; any other value goes on to upload.
		if (SoftApplication.userType == -1) {
			customToastDialog("游客不能发布到公共晒场，请先注册账号", 3000);
		} else {
			uploadTextAndImage();
		}
	}

	/**
	 * 检查输入内容是否OK
	 * 
	 * @return
	 */
	private boolean inputContent() {
		// Returns false without a message when there is no user info or an upload is already
		// running, which blocks a second send.
		boolean flag = false;
		if (userInfo != null && !isUploadData) {
			content = et_content.getText().toString();
			if (StringUtil.isNull(content)) {
				customToastDialog("请输入内容");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Set when an upload starts and cleared in the network callback and in uploadFinish.
	 */
	private boolean isUploadData = false;;

	/**
	 * 上传文字，图片
	 */
	private void uploadTextAndImage() {
		if (inputContent()) {
			isUploadData = true;
			showProgressDialog();
			// intergralType is sent as 1 when isHaveTask(3) is true, and as 0 otherwise.
			int intergralType = 0;
			if (SoftApplication.softApplication.isHaveTask(3)) {
				intergralType = 1;
			}
			Request request = RequestMaker.getInstance().getUploadDataRequest(userInfo.uid, content, intergralType);

			if (CommonUtil.isListEmpty(inputStreamList)) {
				// 无图片
				getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<PublishResponse>() {

					@Override
					public void onComplete(final PublishResponse result, String resultString) {
						// Cleared before the result is handled, so the user can retry after a
						// failed response.
						isUploadData = false;
						doDealWithResult(new IOnDealResult() {

							@Override
							public void doResult() {
								uploadFinish(true, result.completeStatus);
							}
						}, result);
					}
				});
			} else {
				// 有图片
				FormFile formFile = new FormFile("imgs", inputStreamList, "photo.png");
				UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, formFile,
						new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {
							@Override
							public void onUploadImageArraySuccess(PublishResponse response) {
								uploadFinish(true, response.completeStatus);
							}

							@Override
							public void onUploadImageArrayFailed() {
								// The status passed on failure has no effect, because task marking
								// only happens on success.
								uploadFinish(false, 1);
							}
						});
			}
		}
	}

	private void uploadFinish(boolean bUploadSuccess, int completeStatus) {
		isUploadData = false;
		dismissProgressDialog();
		customToastDialog((bUploadSuccess ? "上传成功" : "上传失败"));
		CommonUtil.closeSoftKeyboard(this, et_content);
		if (bUploadSuccess) {
			// Only a completeStatus of 0 or 1 marks task 3 finished; other values skip this step
			// but still close the screen.
			if (completeStatus == 0 || completeStatus == 1) {
				softApplication.setAdvancedTaskFinish(3);
			}
			finishPublishShow();
		}
	}

	private void finishPublishShow() {
		// The caller receives ActivityBleachery.POSTActivity as the result code.
		setResult(ActivityBleachery.POSTActivity);
		finish();
	}

	@Override
	protected void onActivityResult(int requstCode, int arg1, Intent data) {
		super.onActivityResult(requstCode, arg1, data);
		if (requstCode == SELECT_PIC_CODE) {
			if (data != null) {
				// A picker result replaces the earlier selection instead of adding to it; only the
				// screenshot is carried over, and only in share mode.
				imgPaths.clear();
				inputStreamList.clear();
				if (isShare && StringUtil.isNotNull(softApplication.getScreenImagePath())) {
					imgPaths.add(softApplication.getScreenImagePath());// 把第一个设置为分享截图
				}
				imgPaths.addAll(data.getStringArrayListExtra("imagePaths"));// 图片路径
				imgPaths.add("null");
				// A size above 1 means at least one real path sits before the marker.
				if (imgPaths.size() > 1) {
					getInputStreamList();
				}
				mAdapter.setItemList(imgPaths);
				gridView.setAdapter(mAdapter);
				gridView.setSelection(imgPaths.size());
			}
		}
	}

	private void getInputStreamList() {
		inputStreamList.clear();
		for (String path : imgPaths) {
			// Skips the "null" marker and any path for which getimage returns null.
			if (!"null".equals(path) && ImageUtil.getimage(path) != null) {
				inputStreamList.add(ImageUtil.getimage(path));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
