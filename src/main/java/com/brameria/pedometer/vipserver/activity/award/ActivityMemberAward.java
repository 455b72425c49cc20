/*
 * Menu screen with four rows: scoring rules, daily tasks, points ranking and reward exchange. Each
 * row uses this activity as its click listener, and onClickEvent dispatches on the view id. The
 * static SoftApplication.userType decides both the title and whether exchange opens; type 0 gets
 * the "my services" title and a not-yet-available toast instead of the exchange screen.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.view.View;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.award.prizeexchange.AwardConvertActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 会员奖励界面
 */
public class ActivityMemberAward extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.rl_intragl_method)
	private RelativeLayout rl_intragl_method;
	@ViewInject(R.id.rl_task)
	private RelativeLayout rl_task;
	@ViewInject(R.id.rl_integral_rank)
	private RelativeLayout rl_integral_rank;
	@ViewInject(R.id.rl_award_convert)
	private RelativeLayout rl_award_convert;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_member_award);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Listeners are attached here, so the views must already be injected by setContentLayout.
		rl_intragl_method.setOnClickListener(this);
		rl_task.setOnClickListener(this);
		rl_integral_rank.setOnClickListener(this);
		rl_award_convert.setOnClickListener(this);
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		// userType 0 gets the "my services" title; any other value gets the member-reward title.
		common_top_bar.setTitle(SoftApplication.userType == 0 ? "我的服务" : "会员奖励");
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_intragl_method:// 积分办法
			CommonUtil.turnToAct(this, IntraglActivity.class);
			break;
		case R.id.rl_task:// 每日任务
			CommonUtil.turnToAct(this, DailyTaskActivity.class);
			break;
		case R.id.rl_integral_rank:// 积分排名
			// Ranking is not a screen of its own here. The activity sends broadcast code 10003 and
			// closes itself, but only while MainActivity.instance exists; otherwise the click does
			// nothing.
			if (MainActivity.instance != null) {
				CommonReceiver.getInstance().sendBroadCast(this, 10003);
				finish();
			}
			break;
		case R.id.rl_award_convert:// 奖励兑换
			// Only userType 0 is blocked; every other type opens the exchange screen.
			if (SoftApplication.userType == 0) {
				customToastDialog("此功能尚未开通，敬请期待");
			} else {
				CommonUtil.turnToAct(this, AwardConvertActivity.class);
			}
			break;
		}
	}
}
