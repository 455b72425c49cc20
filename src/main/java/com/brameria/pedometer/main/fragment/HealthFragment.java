/*
 * Builds the health tab: three tappable rows, each with an image, a title and a short description,
 * each opening one health screen. initView sets the main title and inflates the container.
 * initData fills the container and tags every row with its index. onclickEvent reads that tag back
 * to choose the activity. The res, titles and contents arrays are read by the same index, so they
 * must keep the same order and length.
 */
package com.brameria.pedometer.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.health.activity.HealthDetailActivity;
import com.brameria.pedometer.health.activity.HealthInformatinActivity;
import com.brameria.pedometer.health.activity.HealthWalkCourseActivity;
import com.brameria.pedometer.util.CommonUtil;

@SuppressLint("InflateParams")
public class HealthFragment extends BaseFragment implements View.OnClickListener {
	private int[] res = { R.drawable.health_index, R.drawable.health_news,
			R.drawable.health_walk_teach };
	private String[] titles = { "健康指标", "健康资讯", "健步走教程" };
	private String[] contents = {
			"初步确定身高体重指数和目标心率，用户输入相关参数，系统自动计算。",
			"健康资讯，生活保健，医疗事故，急救知识，营养饮食，运动健身，减肥瘦身。",
			"健步走是一项以促进身心健康为目的，讲究姿势、速度和时间的一项步行运动..." };
	private LinearLayout ll_item_health;

	@Override
	public View initView(LayoutInflater inflater) {
		mainAct.setTitle("健康");
		mainAct.mainTitle.setRightToGone(false, false);
		View v = inflater.inflate(R.layout.fragment_health, null);
		// 列表项容器
		ll_item_health = (LinearLayout) v.findViewById(R.id.ll_item_health);
		return v;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The bound 3 matches the length of all three arrays; adding a row means changing this
		// bound and adding a case in onclickEvent.
		for (int i = 0; i < 3; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.health_itam, null);
			// The index is stored as a boxed Integer tag, which onclickEvent casts back to pick
			// the target screen.
			view.setTag(i);
			NetWorkImageView iv_image = (NetWorkImageView) view
					.findViewById(R.id.iv_image);
			iv_image.setBackgroundResource(res[i]);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(titles[i]);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_content.setText(contents[i]);
			view.setOnClickListener(this);
			ll_item_health.addView(view);
		}
	}

	@Override
	public void dealLogicAfterInitView(View container) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// initView sets the title and right-side state only when the view is created, so they are
		// reapplied here each time the fragment becomes visible again.
		if (!hidden) {
			mainAct.setTitle("健康");
			mainAct.mainTitle.setRightToGone(false, false);
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void onclickEvent(View view) {
		switch ((Integer) view.getTag()) {
		case 0:
			CommonUtil.skip(getActivity(), HealthDetailActivity.class);
			break;
		case 1:
			CommonUtil.skip(getActivity(), HealthInformatinActivity.class);
			break;
		case 2:
			CommonUtil.skip(getActivity(), HealthWalkCourseActivity.class);
			break;
		}
	}
}
