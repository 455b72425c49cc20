/*
 * Member rewards menu with four rows. setContentLayout inflates the layout and injects the
 * @ViewInject fields, dealLogicBeforeInitView attaches click listeners, and initView sets the
 * title. onClickEvent then sends each row to a screen or action. A SoftApplication.userType of 0
 * changes the title and blocks the award exchange screen.
 */
package com.brameria.pedometer.vipserver.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.main.activity.MainActivity;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.award.AwardConvertActivity;
import com.brameria.pedometer.vipserver.activity.award.DailyTaskActivity;
import com.brameria.pedometer.vipserver.activity.award.IntraglActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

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
		// Injection must run before dealLogicBeforeInitView and initView use these fields; until
		// then they are null.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		rl_intragl_method.setOnClickListener(this);
		rl_task.setOnClickListener(this);
		rl_integral_rank.setOnClickListener(this);
		rl_award_convert.setOnClickListener(this);
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		if(SoftApplication.userType == 0){
			common_top_bar.setTitle("我的服务");
		}else{
			common_top_bar.setTitle("会员奖励");
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_intragl_method:
			CommonUtil.turnToAct(this, IntraglActivity.class);
			break;
		case R.id.rl_task:
			CommonUtil.turnToAct(this, DailyTaskActivity.class);
			break;
		case R.id.rl_integral_rank:
			// The ranking is reached through MainActivity: a broadcast with code 10003 is sent and
			// this screen closes. This happens only while MainActivity.instance exists; otherwise
			// the tap does nothing.
			if(MainActivity.instance!=null){
				CommonReceiver.getInstance().sendBroadCast(this, 10003);
				finish();
			}
			break;
		case R.id.rl_award_convert:
			// Users of type 0 get a toast instead of the exchange screen.
			if(SoftApplication.userType == 0){
				showToast("此功能尚未开通，敬请期待");
			}else{
				CommonUtil.turnToAct(this, AwardConvertActivity.class);
			}
			
			break;

		default:
			break;
		}
	}

}
