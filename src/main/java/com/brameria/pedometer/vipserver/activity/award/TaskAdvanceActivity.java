/*
 * Shows two advanced tasks fetched from the server and opens a detail screen with the chosen
 * task's content. initView reads the user info, and getAdvanceTask requests the tasks for that
 * uid. The response is stored in the tasks field, which onClickEvent also reads. At least two
 * tasks are needed; with fewer, a no-tasks toast is shown and the content is hidden. Without user
 * info no request is sent, so the rows never react.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.bean.TaskResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 进阶任务界面
 */
public class TaskAdvanceActivity extends BaseActivity {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.award_rl_one)
	private RelativeLayout award_rl_one;
	@ViewInject(R.id.award_rl_two)
	private RelativeLayout award_rl_two;
	@ViewInject(R.id.tv_task_one)
	private TextView tv_task_one;
	@ViewInject(R.id.tv_task_two)
	private TextView tv_task_two;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	private UserInfo userInfo;
	/**
	 * Set only from the server response and null until then. onClickEvent ignores clicks while it
	 * holds fewer than two entries.
	 */
	private List<TaskResponse> tasks;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.award_taskadvance);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		award_rl_one.setOnClickListener(this);
		award_rl_two.setOnClickListener(this);
	}

	@Override
	public void initView() {
		userInfo = softApplication.getUserInfo();
		commonTopBar.setTitle("进阶任务");
		// The progress bar is shown only when a request will actually be sent, matching the same
		// check in getAdvanceTask.
		if (userInfo != null) {
			commonTopBar.showProgressBar();
		}
		getAdvanceTask();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		// Example: with one task or none, both rows do nothing. With three, the rows map to
		// indexes 0 and 1 and the third is never reachable.
		if (tasks != null && tasks.size() > 1) {
			// Stays empty if the clicked id is neither row, and the detail screen is still opened
			// with that empty string.
			String taskContent = "";
			switch (view.getId()) {
			case R.id.award_rl_one:// 任务一
				taskContent = tasks.get(0).content;
				break;
			case R.id.award_rl_two:// 任务二
				taskContent = tasks.get(1).content;
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("taskContent", taskContent);
			// TaskDetailsActivity reads this "taskContent" extra and renders it as HTML.
			CommonUtil.skip(this, TaskDetailsActivity.class, bundle);
		}
	}

	/**
	 * 进阶任务
	 */
	private void getAdvanceTask() {
		if (userInfo != null) {
			softApplication.getAdvancedTask();
			Request request = RequestMaker.getInstance().selectAdvanceTasks(
					userInfo.uid);
			getNetWorkDate(request,
					new HttpRequestAsyncTask.OnCompleteListener<TaskResponse>() {

						@Override
						public void onComplete(final TaskResponse result,
								String resultString) {
							// Dismissed before the result is checked, so the bar also clears when
							// the response fails.
							commonTopBar.dismissProgressBar();
							doDealWithResult(new IOnDealResult() {

								@Override
								public void doResult() {
									tasks = result.tasks;
									// The rows show each task's description, while the click
									// passes its content; only the first two tasks are used.
									if (tasks != null && tasks.size() > 1) {
										ll_content.setVisibility(View.VISIBLE);
										tv_task_one
												.setText(result.tasks.get(0).description);
										tv_task_two
												.setText(result.tasks.get(1).description);
									} else {
										customToastDialog("暂无进阶任务");
										ll_content.setVisibility(View.GONE);
									}
								}
							}, result);
						}
					});
		}
	}

}
