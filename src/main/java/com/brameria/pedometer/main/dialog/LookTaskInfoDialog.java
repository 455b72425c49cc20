/*
 * Shows a summary of the user's distances and task progress in a dialog 90% of the screen wide.
 * Every value is read from the shared SoftApplication state at construction time, so the figures
 * are a snapshot and do not update while the dialog stays open. init first writes the three
 * distance lines and placeholder task text in setUIData. showUserFinishTaskInfo then hides or
 * overwrites the two task lines, depending on the user type and the task map. Only the ok button
 * is wired, and it calls the listener without dismissing the dialog.
 */
package com.brameria.pedometer.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.vipserver.bean.TaskResponse;

import java.util.HashMap;

public class LookTaskInfoDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View view;
	private TextView ok;
	private TextView tv_sport_miles;
	private TextView tv_volid_sport_miles;
	private TextView tv_up_sport_miles;

	private TextView tv_first_task;
	private TextView tv_second_task;

	public LookTaskInfoDialog(Context context) {
		this(context, 0);
	}

	public LookTaskInfoDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		view = View.inflate(mContext, R.layout.show_user_finish_info, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (0.9 * pedometerUtil.getScreenWidth((Activity) mContext)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	private void init() {
		tv_sport_miles = (TextView) view.findViewById(R.id.tv_sport_miles);
		tv_volid_sport_miles = (TextView) view.findViewById(R.id.tv_volid_sport_miles);
		tv_up_sport_miles = (TextView) view.findViewById(R.id.tv_up_sport_miles);
		ok = (TextView) view.findViewById(R.id.ok);

		tv_first_task = (TextView) view.findViewById(R.id.tv_first_task);
		tv_second_task = (TextView) view.findViewById(R.id.tv_second_task);

		ok.setOnClickListener(this);
		setUIData();

		// 显示任务完成情况
		showUserFinishTaskInfo();
	}

	private void setUIData() {
		// Each distance is divided by 10, truncated to a long, then divided by 100, which drops
		// digits past two decimals rather than rounding them. For example, 12345 becomes 1234.5,
		// then 1234, then 12.34, shown as km.
		tv_sport_miles.setText("运动里程:  "
				+ ((long) (SoftApplication.softApplication.sportsMiles / 10.0)) / (100f) + " km");
		float valid_miles = ((long) (SoftApplication.softApplication.stepService.getMiles() / 10.0)) / (100f);
		tv_volid_sport_miles.setText("有效里程:  " + valid_miles + " km");
		float up_miles = ((long) (SoftApplication.softApplication.latestData / 10.0)) / (100f);
		tv_up_sport_miles.setText("已上传里程:  " + up_miles + " km");

		// Both task lines start with the same placeholder, so they still show text if the task map
		// is null or has fewer than two non-null entries.
		tv_first_task.setText("进阶任务: " + "请先完成基础任务3公里");
		tv_second_task.setText("进阶任务: " + "请先完成基础任务3公里");
	}

	private void showUserFinishTaskInfo() {
		// 判断是否有进阶任务
		if (SoftApplication.userType != 1) {
			// 隐藏所有进阶任务
			tv_first_task.setVisibility(View.GONE);
			tv_second_task.setVisibility(View.GONE);
		} else {
			// 根据用户完成的任务步数来进行显示
			HashMap<Integer, TaskResponse> task = SoftApplication.softApplication.getTaskMap();
			if (task != null) {
				// index counts only non-null entries. The first one fills the first line, and
				// every later one writes the second line, so with three or more tasks the second
				// line shows whichever came last. HashMap gives no guaranteed iteration order, so
				// the map's keys do not fix which task lands on which line.
				int index = 0;
				for (Integer key : task.keySet()) {
					if (task.get(key) != null) {
						if (index == 0) {
							// A task shows as done only when its completed value under the same
							// key equals 1; any other value shows as not done.
							tv_first_task.setText(task.get(key).description
									+ ":"
									+ (SoftApplication.softApplication.getTaskCompleted().get(key) == 1 ? "完成"
											: "未完成"));
						} else {
							tv_second_task.setText(task.get(key).description
									+ ":"
									+ (SoftApplication.softApplication.getTaskCompleted().get(key) == 1 ? "完成"
											: "未完成"));
						}

						index++;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			onLookTaskInfoClickListener.onClickOk();
			break;

		default:
			break;
		}
	}

	private OnLookTaskInfoClickListener onLookTaskInfoClickListener;

	public void setOnLookTaskInfoClickListener(OnLookTaskInfoClickListener onLookTaskInfoClickListener) {
		this.onLookTaskInfoClickListener = onLookTaskInfoClickListener;
	}

	public interface OnLookTaskInfoClickListener {
		void onClickOk();
	}

}
