/*
 * Confirms a scan result. Extras bring the scanned text and an image file path. The image is
 * shown, and the first character of the text gives the node number in the label. Pressing OK
 * uploads the user's uid, the task id from the application's task map entry 7, and the full
 * scanned text. Code 0 or 2 shows the message and closes the screen, and code 2 also calls
 * uploadAdvancedTask(7). Other codes only show the message, and a null result shows the
 * server-error string.
 */
package com.brameria.pedometer.vipserver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.LogUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.TaskResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CaptureMakeActivity extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	@ViewInject(R.id.image_capture)
	private ImageView image_capture;

	@ViewInject(R.id.txt_content)
	private TextView txt_content;

	@ViewInject(R.id.bt_ok)
	private Button bt_ok;

	/**
	 * The raw scanned text. It is uploaded unchanged.
	 */
	private String resultString;
	/**
	 * Set only when the scanned text has more than one character.
	 */
	private String nodeIndex;
	private String code;
	private BitmapUtils bitmapUtils;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.capture_make_activity);
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {
		// The activity itself listens, and onClickEvent handles the bt_ok id.
		bt_ok.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resultString = bundle.getString("resultString");
			LogUtil.log("resultStringresultString" + resultString);
			if (StringUtil.isNotNull(resultString)) {
				// Example: "3ABC" has more than one character, so nodeIndex becomes "3".
				if (resultString.length() > 1) {
					// the first character of the scanned code is the node number
					nodeIndex = resultString.substring(0, 1);
					LogUtil.log("nodeIndex:" + nodeIndex);
				}
			}
			String filePath = bundle.getString("filePath");
			// Loads the image file into image_capture with the application's config_normal
			// settings.
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(image_capture, filePath, softApplication.config_normal);
		}

	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(true, false);
		common_top_bar.setTitle("扫一扫");

		txt_content.setText("线下健步走活动" + "第" + nodeIndex + "节点");
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			uploadMaker();
			break;

		default:
			break;
		}
	}

	private void uploadMaker() {
		UserInfo userInfo = softApplication.getUserInfo();
		// With no logged-in user, nothing is sent.
		if (userInfo != null) {
			// The task id comes from the application's task map entry keyed 7, read as a
			// TaskResponse.
			int taskid = ((TaskResponse) SoftApplication.softApplication.getTaskMap().get(7)).taskid;
			String uid = userInfo.uid;
			Request request = RequestMaker.getInstance().getUploadScanState(uid, String.valueOf(taskid), resultString);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

				@Override
				public void onComplete(SubBaseResponse result, String json) {
					if (result != null) {
						if (result.code == 0) {
							showToast(result.msg);
							finish();
						} else if (result.code == 2) {
							showToast(result.msg);
							finish();
							SoftApplication.softApplication.uploadAdvancedTask(7);
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(getString(R.string.server_error));
					}

				}
			});
		}
	}
}
