/*
 * Collects a title, content and optional images, then publishes them as a new activity. Image
 * paths come back from a picker under SELECT_PIC_CODE. They are kept with a trailing "null" entry,
 * and one input stream is built per real path. Tapping the top bar's right text checks the user,
 * the in-flight flag, the title and the content before building a create-post request. With no
 * streams the request is sent directly; otherwise all streams go up as one multipart upload.
 * Either success path sets result 0 and finishes the screen, and isUploadData blocks repeat sends
 * while one is pending.
 */
package com.brameria.pedometer.vipserver.activity.stepcircle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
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
import com.brameria.pedometer.util.LogUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ImageAdaper;
import com.brameria.pedometer.vipserver.bean.ShareBean;
import com.brameria.pedometer.widget.HorizontalListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 发起活动
 */
public class ActivityPostActivity extends BaseActivity implements
		CommonTopBar.OnClickRightTxtListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.et_title)
	private EditText et_title;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.listview)
	private HorizontalListView listview;
	private ImageAdaper mAdapter;
	private UserInfo userInfo;
	protected ShareBean shareBean;
	private String title;
	private String content;
	/**
	 * Request code that onActivityResult matches before reading the "imagePaths" extra.
	 */
	public static int SELECT_PIC_CODE = 160;
	/**
	 * 图片流列表
	 */
	private List<InputStream> inputStreamList = new ArrayList<InputStream>();
	/**
	 * 数据是否正在上传
	 */
	private boolean isUploadData;
	/**
	 * Picked paths followed by a "null" string entry. That entry is skipped when streams are
	 * built, so a size of 1 means no images were picked.
	 */
	private ArrayList<String> imgPaths = new ArrayList<String>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_post_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) listview
				.getLayoutParams();
		// The image strip is a sixth of the screen width tall; for example, 1080 px gives 180 px.
		p.height = DensityUtil.getScreenWidth(this) / 6;
		listview.setLayoutParams(p);
	}

	@Override
	public void initView() {
		userInfo = softApplication.getUserInfo();
		mAdapter = new ImageAdaper(this);
		common_top_bar.setRightToGone(false, true);
		common_top_bar.setTitle("发布活动");
		common_top_bar.setHeaderRightText("发送");
		common_top_bar.setOnClickRightTxtListener(this);
		common_top_bar.setRightImage(R.drawable.ic_launcher);
	}

	@Override
	public void dealLogicAfterInitView() {
		// Seeds the list with just the "null" entry so the adapter has one item before any picks.
		imgPaths.add("null");
		mAdapter.setItemList(imgPaths);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightTxt() {
		postActivity();
	}

	/**
	 * 发布活动
	 */
	private void postActivity() {
		// Without a logged-in user, this only writes a log line and nothing is sent or shown.
		if (userInfo == null) {
			LogUtil.log("没有登录");
		} else {
			// Taps while a send is pending are ignored. Every completion path clears the flag so
			// the user can try again.
			if (!isUploadData) {
				title = et_title.getText().toString();
				content = et_content.getText().toString();
				if (StringUtil.isNull(title)) {
					showToast("请输入标题");
				} else if (StringUtil.isNull(content)) {
					showToast("请输入内容");
				} else {
					Request request = RequestMaker.getInstance()
							.getCreatePostRequest(userInfo.uid, title, content,
									"0");
					// The inputStreamList check chooses between the plain request and the
					// multipart upload.
					if (CommonUtil.isListEmpty(inputStreamList)) {
						isUploadData = true;
						showProgressDialog();
						getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<PublishResponse>() {
							@Override
							public void onComplete(PublishResponse result,
									String resultString) {
								isUploadData = false;
								dismissProgressDialog();
								if (result != null) {
									if (result.code == 0) {
										showToast("发表成功");
										dismissProgressDialog();
										CommonUtil.closeSoftKeyboard(ActivityPostActivity.this, et_title);
										// ActivityMorePost refreshes its list on any result for
										// its request code.
										setResult(0);
										finish();
									} else {
										showToast(result.msg);
									}
								} else {
									showToast(getString(R.string.server_error));
								}
							}
						});
					} else {
						// All image streams go into one form file under the field "img", with the
						// file name "photo.png".
						FormFile formFile = new FormFile("img",
								inputStreamList, "photo.png");
						isUploadData = true;
						showProgressDialog();
						UpLoadImageHelper
								.getInstance(this)
								.upLoadingImageArray(request, formFile,
										new UpLoadImageHelper.OnUploadImageArrayCompleteListener() {
											@Override
											public void onUploadImageArraySuccess(
													PublishResponse response) {
												isUploadData = false;
												dismissProgressDialog();
												showToast("发表成功");
												CommonUtil.closeSoftKeyboard(ActivityPostActivity.this, et_title);
												setResult(0);
												finish();
											}

											@Override
											public void onUploadImageArrayFailed() {
												// On failure the flag is cleared and the form is
												// kept, so the user can send again.
												isUploadData = false;
												dismissProgressDialog();
												showToast("发表失败");
											}
										});
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requstCode, int arg1, Intent data) {
		super.onActivityResult(requstCode, arg1, data);
		// The returned paths replace the whole previous selection before the "null" entry is added
		// again. For example, 3 paths give a size of 4, and the streams are rebuilt.
		if (requstCode == SELECT_PIC_CODE && data != null) {
			imgPaths.clear();
			imgPaths.addAll(data.getStringArrayListExtra("imagePaths"));
			imgPaths.add("null");
			// A size of 1 means only the "null" entry is left, so old streams are dropped instead
			// of rebuilt.
			if (imgPaths.size() > 1) {
				getInputStreamList();
			} else {
				inputStreamList.clear();
			}
			mAdapter.setItemList(imgPaths);
			listview.setAdapter(mAdapter);
			// Scrolls the strip toward its end, where the "null" entry sits.
			listview.setSelection(imgPaths.size());
		}
	}

	/**
	 * Rebuilds the streams from scratch in path order, with one ImageUtil.getimage result per path
	 * and the "null" entry skipped.
	 */
	private void getInputStreamList() {
		inputStreamList.clear();
		for (String path : imgPaths) {
			if (!"null".equals(path)) {
				inputStreamList.add(ImageUtil.getimage(path));
			}
		}
	}
}
