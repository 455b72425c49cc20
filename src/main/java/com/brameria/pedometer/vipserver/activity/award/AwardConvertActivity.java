/*
 * Shows whether the user has won a monthly, seasonal or yearly award and lets them open each
 * award's list, the full prize catalogue or their award history. Each onStart resets the three
 * award flags and icons to "no" and asks the server for the user's prizes. The reply goes to
 * showViewDataFromInter, which sets an icon to "yes" and raises its flag for every entry whose
 * count is at least 0. onClickEvent opens AwardListActivity for a row only when that row's flag is
 * raised, and the season and year rows also require a nonzero SoftApplication.userType.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.bean.AwardBean;
import com.brameria.pedometer.vipserver.bean.AwardResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.util.List;

public class AwardConvertActivity extends BaseActivity {

	private CommonTopBar commonTopBar;

	/**
	 * Indexes 0, 1 and 2 of rl and iv hold the month, season and year rows, in the order of itemRl
	 * and itemIv.
	 */
	private RelativeLayout[] rl = new RelativeLayout[3];

	private ImageView[] iv = new ImageView[3];

	private int[] itemRl = { R.id.award_rl_month, R.id.award_rl_season,
			R.id.award_rl_year };

	private int[] itemIv = { R.id.award_iv_month, R.id.award_iv_season,
			R.id.award_iv_year };

	private RelativeLayout award_rl_allprize;

	private ImageView award_iv_month;
	private ImageView award_iv_season;
	private ImageView award_iv_year;
	private UserInfo userInfo;

	private List<AwardBean> myPrized;

	private static final int MONTH = 1;
	private static final int SEASON = 2;
	private static final int YEAR = 3;
	private int type;
	private int prizeType;
	/**
	 * 0 means that period has no award to open; showViewDataFromInter sets it to 1 and onStart
	 * puts it back to 0.
	 */
	private int areYouAwardM = 0;
	private int areYouAwardJ = 0;
	private int areYouAwardY = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.awardconvert);
		findViews();
	}

	private void findViews() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);

		for (int i = 0; i < itemRl.length; i++) {
			rl[i] = (RelativeLayout) findViewById(itemRl[i]);
			iv[i] = (ImageView) findViewById(itemIv[i]);
			rl[i].setOnClickListener(this);
		}

		award_rl_allprize = (RelativeLayout) findViewById(R.id.award_rl_allprize);
		award_rl_allprize.setOnClickListener(this);

		award_iv_month = (ImageView) findViewById(R.id.award_iv_month);
		award_iv_season = (ImageView) findViewById(R.id.award_iv_season);
		award_iv_year = (ImageView) findViewById(R.id.award_iv_year);
		commonTopBar.showProgressBar();
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品兑换");
		commonTopBar.setRightToGone(true, false);
		commonTopBar.setRightImage(R.drawable.award_history);
		commonTopBar
				.setOnClickRightImageListener(new CommonTopBar.OnClickRightImageListener() {
					@Override
					public void onClickRightImage() {
						CommonUtil.turnToAct(AwardConvertActivity.this,
								AwardHistoryActivity.class);

					}
				});
		// onStart fetches prizes only when this is non-null.
		userInfo = SoftApplication.softApplication.getUserInfo();

	}

	private void showViewDataFromInter() {

		// Entries are scanned in order, so a later entry of the same type overrides an earlier
		// entry's icon. For example, a single entry with prizedType 2 and count 0 turns the season
		// icon to "yes" and sets areYouAwardJ, while month and year keep the "no" state that
		// onStart gave them.
		if (myPrized != null) {
			for (int i = 0; i < myPrized.size(); i++) {
				prizeType = myPrized.get(i).prizedType;
				if (prizeType == MONTH) {
					if (myPrized.get(i).count >= 0) {
						award_iv_month.setImageResource(R.drawable.award_yes);
						areYouAwardM = 1;
					} else {
						award_iv_month.setImageResource(R.drawable.award_no);
					}
				} else if (prizeType == SEASON) {
					if (myPrized.get(i).count >= 0) {
						award_iv_season.setImageResource(R.drawable.award_yes);
						areYouAwardJ = 1;
					} else {
						award_iv_season.setImageResource(R.drawable.award_no);
					}
				} else if (prizeType == YEAR) {
					if (myPrized.get(i).count >= 0) {
						award_iv_year.setImageResource(R.drawable.award_yes);
						areYouAwardY = 1;
					} else {
						award_iv_year.setImageResource(R.drawable.award_no);
					}
				}
			}
		}

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		// A userType of 0 blocks the season and year rows with a toast before their flags are
		// checked; the month row has no such check.
		int userTYpe = SoftApplication.userType;
		if (v == rl[0]) {
			type = 1;
			if (areYouAwardM != 0) {
				intoListActivity(type);
			}

		} else if (v == rl[1]) {
			if (userTYpe == 0) {
				showToast("您不是工会会员，无法享受季度奖励");
			} else {
				if (areYouAwardJ != 0) {
					type = 2;
					intoListActivity(type);
				}

			}
		} else if (v == rl[2]) {

			if (userTYpe == 0) {
				showToast("您不是工会会员，无法享受年奖励");
			} else {
				if (areYouAwardY != 0) {
					type = 3;
					intoListActivity(type);
				}

			}
		} else if (v == award_rl_allprize) {
			intoAllPrize();
		}

	}

	private void intoAllPrize() {
		CommonUtil.turnToAct(this, AllPrizeActivity.class);
	}

	private void intoListActivity(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// prizeType is the value left by the last entry that showViewDataFromInter read, or 0 if
		// it has never read one, whichever row was tapped.
		bundle.putInt("prizeType", prizeType);
		CommonUtil.turnToAct(this, AwardListActivity.class, bundle);
	}

	private void getDataFromService(String userid) {
		Request request = RequestMaker.getInstance().awardConverRequest(userid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<AwardResponse>() {

			@Override
			public void onComplete(AwardResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				// Only code 0 replaces myPrized and redraws the icons; otherwise the flags and
				// icons keep the "no" state set in onStart.
				if (result != null) {
					if (result.code == 0) {
						myPrized = result.list;
						showViewDataFromInter();
					} else {
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resetting before each fetch means that returning to this screen shows fresh results
		// rather than flags left from an earlier visit.
		if (userInfo != null) {
			areYouAwardM = 0;
			areYouAwardJ = 0;
			areYouAwardY = 0;
			award_iv_month.setImageResource(R.drawable.award_no);
			award_iv_season.setImageResource(R.drawable.award_no);
			award_iv_year.setImageResource(R.drawable.award_no);
			getDataFromService(userInfo.uid);
		}

	}
}
