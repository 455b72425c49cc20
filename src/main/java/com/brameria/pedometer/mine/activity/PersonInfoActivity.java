/*
 * Shows the logged-in user's profile from the application's cached user info, then asks the server
 * for the user's total distance and shows it in kilometres. The lifecycle hooks from BaseActivity
 * set the layout, fill the views and resize the header. Tapping the top bar's right image opens
 * ActivityAlertPersonInfo for a result and passes it the fetched distance string. When that
 * request code comes back, initView runs again, which redraws from the cached user info and
 * fetches the distance again. If no user info is cached, the views stay empty and no request is
 * sent.
 */
package com.brameria.pedometer.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.UserView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @ClassName: PersonInfoActivity
 * @Description: 个人信息
 */
public class PersonInfoActivity extends BaseActivity implements CommonTopBar.OnClickRightImageListener
{
	/**
	 * Request code that links the edit screen opened in onClickRightImage to the refresh in
	 * onActivityResult.
	 */
	public static int UPDATE_PERSONAL_INFO_REQUESTCODE = 4565;

	@ViewInject(R.id.info_title)
	private CommonTopBar info_title;// 标题栏

	// 头像
	@ViewInject(R.id.info_head)
	private NetWorkImageView info_head;

	// 昵称
	@ViewInject(R.id.info_name)
	private TextView info_name;

	// 积分
	@ViewInject(R.id.info_score)
	private TextView info_score;

	// 性别
	@ViewInject(R.id.info_sex)
	private UserView info_Sex;

	// 身高/体重
	@ViewInject(R.id.info_height_weight)
	private UserView info_height_weight;

	// 步幅长度
	@ViewInject(R.id.info_step_length)
	private UserView info_step_length;

	// 出生日期
	@ViewInject(R.id.info_date)
	private UserView info_date;

	// 累计积分
	@ViewInject(R.id.info_intragl)
	private UserView info_intragl;

	// 历史总里程
	@ViewInject(R.id.info_history)
	private UserView info_history;

	/**
	 * Raw distance string from the last server reply; it stays null until a request completes and
	 * is handed on to the edit screen.
	 */
	private String miles;

	/**
	 * 滚动视图
	 */
	@ViewInject(R.id.scrollview)
	private ScrollView scrollview;

	private UserInfo userInfo;

	@ViewInject(R.id.rl_person)
	private RelativeLayout rl_person;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.personinfo);
		// Injection has to follow setContentView, because the annotated fields are looked up in
		// the inflated layout; without it every @ViewInject field stays null.
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		// The user info is read again on each call, so running initView after an edit shows the
		// updated values.
		userInfo = softApplication.getUserInfo();
		if (userInfo != null)
		{
			info_title.setTitle("个人信息");
			info_title.setRightToGone(true, false);
			info_title.setRightImage(R.drawable.alert_perosn_info);
			info_title.setOnClickRightImageListener(this);

			info_name.setText(userInfo.username);
			info_score.setText("积分:" + userInfo.credits);
			info_head.loadBitmap(softApplication.getSmallImg(userInfo.img), R.drawable.default_avatar);

			// A sex value of 0 is shown as male, and any other value is shown as female.
			info_Sex.setTv_right(userInfo.sex == 0 ? "男" : "女");
			info_Sex.setRightDrawable(userInfo.sex == 0 ? R.drawable.man_icon : R.drawable.woman_icon);
			info_height_weight.setTv_right(userInfo.height + "cm/" + userInfo.weight + "kg");
			info_step_length.setTv_right(userInfo.step + "cm");
			// A missing birthday falls back to the fixed text "1985-01-01"; otherwise DateUtil
			// formats it.
			info_date.setTv_right(StringUtil.isNull(userInfo.brithday) ? "1985-01-01" : DateUtil
					.getSimpleDate(userInfo.brithday));
			// Empty credits show a placeholder text instead of the value.
			info_intragl.setTv_right(StringUtil.isNullOrEmpty(userInfo.credits) ? "暂无积分" : userInfo.credits + "");
			getMyMiles();

		}
	}

	@Override
	public void dealLogicAfterInitView()
	{
		// 重置背景图的大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (getScreenWidth() / 1.7));
		// The header height is the screen width divided by 1.7, so a 1080 px wide screen gives a
		// 635 px tall header.
		rl_person.setLayoutParams(params);
	}

	@Override
	public void onClickEvent(View v)
	{
	}

	@Override
	public void onClickRightImage()
	{
		Bundle bundle = new Bundle();
		// This can be null if the distance request has not finished yet.
		bundle.putString("miles", miles);
		CommonUtil.skipForResult(PersonInfoActivity.this, ActivityAlertPersonInfo.class, bundle,
				UPDATE_PERSONAL_INFO_REQUESTCODE);
	}

	private void getMyMiles()
	{
		Request request = RequestMaker.getInstance().getMyMiles(userInfo.uid);

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>()
		{
			@Override
			public void onComplete(final ActivityResponse result, String resultString)
			{
				// scrollview滚动到顶部
				scrollview.scrollTo(0, 0);

				doDealWithResult(new BaseActivity.IOnDealResult()
				{
					@Override
					public void doResult()
					{
						// The raw string is kept, then divided by 100, cut to an int and divided
						// by 10, which truncates instead of rounding: "12345" becomes 123.45, then
						// 123, then 12.3km.
						miles = result.miles;
						// 米转换为公里，保留一位小数
						info_history.setTv_right(!StringUtil.isNullOrEmpty(miles) ? (int) (pedometerUtil
								.StringToFloat(miles) / 100.0F) / 10.0F + "km" : "0km");
					}
				}, result);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is ignored, so the screen reloads even when the edit screen was
		// cancelled.
		if (requestCode == UPDATE_PERSONAL_INFO_REQUESTCODE)
		{
			initView();
		}
	}
}
