/*
 * Builds the VIP member menu as a compound LinearLayout. The constructor inflates user_vip into
 * itself, xUtils fills the @ViewInject fields, and init makes this view the click listener for
 * every entry and registers an unread-status listener with the shared CommonReceiver under key
 * 10058. onClick maps the clicked id to an activity opened through CommonUtil, and two of the
 * entries pass a flag Bundle. The listener toggles two unread-indicator images, and
 * onDetachedFromWindow removes it under the same key.
 */
package com.brameria.pedometer.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.importantevents.activity.ActivityWalkEvents;
import com.brameria.pedometer.main.activity.MusicPlayActivity;
import com.brameria.pedometer.myorganization.activity.ActivityMyOrganization;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.activity.award.ActivityMemberAward;
import com.brameria.pedometer.vipserver.activity.circlemanager.ActivityCircleManager;
import com.brameria.pedometer.vipserver.activity.news.ActivityNews;
import com.brameria.pedometer.vipserver.activity.share.ActivityBleachery;
import com.brameria.pedometer.vipserver.activity.walkCircle.ActivityWalkCircle;
import com.brameria.pedometer.vipserver.activity.weinews.ActivityWeiNews;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class VipUserView extends LinearLayout implements View.OnClickListener {

	/**
	 * Held as an Activity because the layout inflater and the activity launches are taken from it;
	 * the constructor cast throws ClassCastException for any other Context.
	 */
	private Activity mContext;
	@ViewInject(R.id.rl_news)
	private RelativeLayout rl_news;

	@ViewInject(R.id.rl_wei_xun)
	private RelativeLayout rl_wei_xun;

	@ViewInject(R.id.rl_importance_events)
	private RelativeLayout rl_importance_events;
	@ViewInject(R.id.rl_music_down)
	private RelativeLayout rl_music_down;

	@ViewInject(R.id.ll_sai_chang)
	private LinearLayout ll_sai_chang;

	@ViewInject(R.id.ll_member_award)
	private LinearLayout ll_member_award;
	@ViewInject(R.id.ll_step_circle)
	private LinearLayout ll_step_circle;

	@ViewInject(R.id.rl_circle_manager)
	private RelativeLayout rl_circle_manager;
	@ViewInject(R.id.rl_my_organization)
	private RelativeLayout rl_my_organization;

	@ViewInject(R.id.iv_newweis_msg)
	private ImageView iv_newweis_msg;
	@ViewInject(R.id.iv_news_msg)
	private ImageView iv_news_msg;

	public VipUserView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = (Activity) context;
		mContext.getLayoutInflater().inflate(R.layout.user_vip, this, true);
		// Must run after inflation, because the annotated fields are looked up in the inflated
		// hierarchy; init would otherwise dereference null fields.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		ll_member_award.setOnClickListener(this);
		ll_step_circle.setOnClickListener(this);
		ll_sai_chang.setOnClickListener(this);
		rl_news.setOnClickListener(this);
		rl_wei_xun.setOnClickListener(this);
		rl_music_down.setOnClickListener(this);
		rl_my_organization.setOnClickListener(this);
		rl_circle_manager.setOnClickListener(this);
		rl_importance_events.setOnClickListener(this);
		// The listener field is already set here, because instance field initializers run before
		// the rest of the constructor body. The key 10058 must match the one passed to
		// removeListener.
		CommonReceiver.getInstance().setIReceiverListener(r_newweis_non_read, 10058);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wei_xun://启动微讯
			CommonUtil.skip(mContext, ActivityWeiNews.class);
			break;
		case R.id.ll_member_award://启动成员奖励
			CommonUtil.skip(mContext, ActivityMemberAward.class);
			break;
		case R.id.ll_step_circle://步数圈子
			CommonUtil.skip(mContext, ActivityWalkCircle.class);
			break;
		case R.id.ll_sai_chang://赛场
			CommonUtil.skip(mContext, ActivityBleachery.class);
			break;
		case R.id.rl_news://新闻消息
			CommonUtil.skip(mContext, ActivityNews.class);
			break;
		case R.id.rl_importance_events:
			Bundle bun = new Bundle();
			// Tells the events screen that it was not opened from the menu.
			bun.putBoolean("frommenu", false);//启动活动界面
			CommonUtil.turnToAct(mContext, ActivityWalkEvents.class, bun);
			break;
		case R.id.rl_my_organization://我的团队
			CommonUtil.skip(mContext, ActivityMyOrganization.class);
			break;
		case R.id.rl_circle_manager://圈子管理
			CommonUtil.skip(mContext, ActivityCircleManager.class);
			break;
		case R.id.rl_music_down://启动音乐
			Bundle extras = new Bundle();
			// Tells the music screen that it was opened from this VIP view.
			extras.putBoolean("fromvipuser", true);
			CommonUtil.turnToAct(mContext, MusicPlayActivity.class, extras);
			break;
		}
	}

	
	private CommonReceiver.IReceiverListener r_newweis_non_read = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// The intent carries a nested Bundle under "bundle". A flag value of 1 shows the dot,
			// and any other value hides it, including a missing key, which getInt reads as 0.
			Bundle bundle = intent.getExtras().getBundle("bundle");
			iv_newweis_msg.setVisibility(bundle.getInt("brifeifread") ==1?VISIBLE:GONE);
			iv_news_msg.setVisibility(bundle.getInt("popularifread") ==1?VISIBLE:GONE);
		}
	};
	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the shared receiver from updating this view after it leaves the window. init runs
		// only from the constructor, so reattaching does not register the listener again.
		CommonReceiver.getInstance().removeListener(10058);
	}

}
