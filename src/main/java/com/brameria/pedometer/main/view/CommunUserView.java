/*
 * Inflates a user panel into itself and fills the name, points and avatar from the application's
 * current UserInfo. Taps on the four rows and on the avatar open other activities. When a user is
 * present, it registers a listener under key 10058 with the CommonReceiver singleton. That
 * listener shows or hides a new-message indicator from a broadcast extra, and the key is removed
 * when the view leaves the window. The context must be an Activity, because the constructor casts
 * it and uses its layout inflater.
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
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.activity.SettingActivity;
import com.brameria.pedometer.mine.activity.PersonInfoActivity;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DensityUtil;
import com.brameria.pedometer.vipserver.activity.award.ActivityMemberAward;
import com.brameria.pedometer.vipserver.activity.share.ActivityBleachery;
import com.brameria.pedometer.vipserver.activity.weinews.ActivityWeiNews;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressWarnings("deprecation")
public class CommunUserView extends LinearLayout implements View.OnClickListener {
	private Activity mContext;
	@ViewInject(R.id.rl_wei_xun)
	private RelativeLayout rl_wei_xun;
	@ViewInject(R.id.rl_share)
	private RelativeLayout rl_share;
	@ViewInject(R.id.rl_service)
	private RelativeLayout rl_service;
	@ViewInject(R.id.rl_setting)
	private RelativeLayout rl_setting;
	@ViewInject(R.id.info_name)
	private TextView info_name;
	@ViewInject(R.id.info_score)
	private TextView info_score;
	@ViewInject(R.id.iv_newweis_msg)
	private ImageView iv_newweis_msg;// 是否有新消息
	@ViewInject(R.id.info_head)
	private NetWorkImageView info_head;
	@ViewInject(R.id.rl_person)
	private RelativeLayout rl_person;

	public CommunUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException if the view is inflated with a context that is not an
		// Activity.
		mContext = (Activity) context;
		mContext.getLayoutInflater().inflate(R.layout.user_commun, this, true);
		// Injection must come after the inflate, because the @ViewInject ids are looked up among
		// the children just added, and init() dereferences every injected field it uses.
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		rl_share.setOnClickListener(this);
		rl_service.setOnClickListener(this);
		rl_wei_xun.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		// LayoutParams resolves to LinearLayout.LayoutParams here. The header height is screen
		// width divided by 1.7, truncated; for example, 1080 px wide gives 1080 / 1.7 = 635.29, so
		// 635 px.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (DensityUtil.getScreenWidth(mContext) / 1.7));
		rl_person.setLayoutParams(params);
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		// With no user, the labels keep their layout defaults, the avatar gets no click handler,
		// and no receiver listener is registered.
		if (userInfo != null) {
			info_name.setText(userInfo.username);
			info_score.setText("积分:" + userInfo.credits);
			info_head.loadBitmap(
					SoftApplication.softApplication.getSmallImg(userInfo.img),
					R.drawable.head);
			info_head.setOnClickListener(this);
			// The same key 10058 is passed to removeListener in onDetachedFromWindow, so the two
			// must stay in step.
			CommonReceiver.getInstance().setIReceiverListener(
					r_newweis_non_read, 10058);
		}
	}

	@Override
	public void onClick(View v) {
		// The avatar opens its screen through turnToAct while the rows use skip; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.rl_setting:
			CommonUtil.skip(mContext, SettingActivity.class);
			break;
		case R.id.info_head:
			CommonUtil.turnToAct(mContext, PersonInfoActivity.class);
			break;
		case R.id.rl_share:// 分享
			CommonUtil.skip(mContext, ActivityBleachery.class);
			break;
		case R.id.rl_service:// 会员服务
			CommonUtil.skip(mContext, ActivityMemberAward.class);
			break;
		case R.id.rl_wei_xun:// 微讯
			CommonUtil.skip(mContext, ActivityWeiNews.class);
			break;

		}
	}

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when init() registers it.
	 */
	private CommonReceiver.IReceiverListener r_newweis_non_read = new CommonReceiver.IReceiverListener() {

		@Override
		public void doAfterReceived(Intent intent) {
			// The intent must carry a Bundle extra named "bundle". A value of 1 shows the
			// indicator; any other value, including a missing key (read as 0), hides it.
			Bundle bundle = intent.getExtras().getBundle("bundle");
			int brifeifread = bundle.getInt("brifeifread");// 1,有新纪录
			if (brifeifread == 1) {
				iv_newweis_msg.setVisibility(VISIBLE);
			} else {
				iv_newweis_msg.setVisibility(GONE);
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters by key, even when init() registered nothing because there was no user.
		CommonReceiver.getInstance().removeListener(10058);
	}
}
