/*
 * Shows the app's QR code with two tabs, one for the Android image and one for the iOS image. Each
 * tap on a tab highlights its text in the on color, shows its marker view, hides the other marker
 * and swaps the image, so one tab looks selected at a time.
 */
package com.brameria.pedometer.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 二维码
 */
public class VisitorTwoDimensionActivity extends BaseActivity {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.state_1)
	private TextView tv_state_1;
	@ViewInject(R.id.state_2)
	private TextView tv_state_2;
	@ViewInject(R.id.state_view_1)
	private View state_view_1;
	@ViewInject(R.id.state_view_2)
	private View state_view_2;
	@ViewInject(R.id.iv_erweima)
	private ImageView image;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.visitor_twodimension_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setTitle("软件二维码");
		// The two tab labels are the only click targets here; onClickEvent tells them apart by
		// view id.
		tv_state_1.setOnClickListener(this);
		tv_state_2.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// The first tab selects the Android image; the second branch below mirrors every step for
		// iOS, so both must change together to keep the tabs in step.
		case R.id.state_1:
			tv_state_1.setTextColor(getResources().getColor(R.color.walk_switch_on));
			tv_state_2.setTextColor(getResources().getColor(R.color.walk_switch_off));
			state_view_1.setVisibility(View.VISIBLE);
			state_view_2.setVisibility(View.GONE);
			image.setImageResource(R.drawable.visitor_android);
			break;
		case R.id.state_2:
			tv_state_1.setTextColor(getResources().getColor(R.color.walk_switch_off));
			tv_state_2.setTextColor(getResources().getColor(R.color.walk_switch_on));
			state_view_1.setVisibility(View.GONE);
			state_view_2.setVisibility(View.VISIBLE);
			image.setImageResource(R.drawable.visitor_ios);
			break;
		}

	}

}
