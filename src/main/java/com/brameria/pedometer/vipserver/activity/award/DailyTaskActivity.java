/*
 * Shows whether today's basic and advanced tasks are done, and lets union members open the
 * advanced tasks. The basic status is first filled in from the locally stored flag. For userType
 * 1, a request for the number of finished tasks is sent with the user's uid, and its response can
 * update both labels. The advanced row opens TaskAdvanceActivity only when the user is type 1 and
 * the basic label currently reads done.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.User;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.bean.TaskFinishResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 每日任务界面
 */
public class DailyTaskActivity extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.award_rl_standard)
	private RelativeLayout award_rl_standard;
	@ViewInject(R.id.award_rl_advance)
	private RelativeLayout award_rl_advance;
	@ViewInject(R.id.award_tv_standard)
	private TextView award_tv_standard;
	@ViewInject(R.id.award_tv_advance)
	private TextView award_tv_advance;
	/**
	 * Read in dealLogicBeforeInitView. getFinishedCount dereferences user.user.uid, so this must
	 * be non-null whenever userType is 1.
	 */
	private User user;

	@Override
	public void setContentLayout() {
		// 初始化父类框架各UI
		setContentView(R.layout.dailytesk);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		user = softApplication.getUser_2();
	}

	@Override
	public void initView() {
		commonTopBar.setTitle("每日任务");
		// Only type 1 queries the server. Other types get the advanced label set to not done, and
		// the basic label relies on the local flag alone.
		if (SoftApplication.userType == 1) {
			commonTopBar.showProgressBar();
			getFinishedCount();
		} else {
			award_tv_advance.setText("未完成");
		}
		// The local flag is applied after the request has started. The asynchronous response may
		// overwrite these labels later.
		award_tv_standard.setBackgroundResource(softApplication
				.getIsBasicCompleted() ? R.drawable.task_yes
				: R.drawable.task_no);
		award_tv_standard.setText(softApplication.getIsBasicCompleted() ? "已完成"
				: "未完成");
	}

	@Override
	public void dealLogicAfterInitView() {
		award_rl_advance.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View paramView) {
		if (paramView == award_rl_advance) {
			if (SoftApplication.userType == 0) {
				customToastDialog("您不是工会会员，无法进行进阶任务");
			} else {
				// The gate reads the label text rather than a flag, so it reflects whichever
				// source last set it: the local flag or the server count.
				if (award_tv_standard.getText().toString().equals("已完成")) {// 基本任务完成才能进行进阶任务
					CommonUtil.turnToAct(this, TaskAdvanceActivity.class);
				} else {
					// Tells the user the 3 km basic task must be uploaded first.
					customToastDialog("请先上传基础任务3公里!");
				}
			}
		}
	}

	/**
	 * Asks the server how many tasks this user has finished today and updates both labels from the
	 * count.
	 */
	private void getFinishedCount() {
		Request request = RequestMaker.getInstance().selectTasksFinished(
				user.user.uid);
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<TaskFinishResponse>() {

					@Override
					public void onComplete(final TaskFinishResponse result,
							String resultString) {
						// The progress bar is dismissed before the result is checked, so it also
						// goes away on a failed response.
						commonTopBar.dismissProgressBar();
						doDealWithResult(new IOnDealResult() {

							@Override
							public void doResult() {
								// Example: count 1 marks basic done and advanced not done; count 2
								// or more marks both done. A count of 0 leaves the basic label as
								// the local flag set it.
								if (result.count > 0) {
									award_tv_standard.setBackgroundResource(R.drawable.task_yes);
									award_tv_standard.setText("已完成");
								}
								award_tv_advance.setBackgroundResource(result.count > 1 ? R.drawable.task_yes
										: R.drawable.task_no);
								award_tv_advance.setText(result.count > 1 ? "已完成"
										: "未完成");
							}
						}, result);
					}
				});
	}
}
