/*
 * Prize-exchange hub with three tiles (month, season and year), each marked as having no prize, a
 * current prize or only past prizes. On each onStart the tiles are reset to "none" and getPrize
 * fetches the user's awards. showViewData then walks those awards and upgrades each tile's state
 * in prizeHashMap along with its icon. A tap on a tile reads that state: "none" does nothing;
 * otherwise GiftPackageExchangeActivity opens with the period type and a history-only flag. The
 * top bar's right image opens the exchange history, and a fourth tile opens the full prize list.
 */
package com.brameria.pedometer.vipserver.activity.award.prizeexchange;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 
 *奖品兑换
 * 
 */
public class AwardConvertActivity extends BaseActivity implements CommonTopBar.OnClickRightImageListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.award_iv_month)
	private ImageView award_iv_month;
	@ViewInject(R.id.award_iv_season)
	private ImageView award_iv_season;
	@ViewInject(R.id.award_iv_year)
	private ImageView award_iv_year;
	@ViewInject(R.id.award_rl_month)
	private RelativeLayout award_rl_month;
	@ViewInject(R.id.award_rl_season)
	private RelativeLayout award_rl_season;
	@ViewInject(R.id.award_rl_year)
	private RelativeLayout award_rl_year;
	@ViewInject(R.id.award_rl_allprize)
	private RelativeLayout award_rl_allprize;

	private static final String MONTH = "month";
	private static final String SEASON = "season";
	private static final String YEAR = "year";
	/**
	 * Keys of prizeHashMap; onStart seeds each one with NONPRIZE.
	 */
	private String[] prizeArray = { MONTH, SEASON, YEAR };

	private static final int NONPRIZE = 0;
	private static final int GETPRIZE = 1;
	private static final int HISTORYPRIZE = 2;
	/**
	 * Per-period state, one of NONPRIZE, GETPRIZE or HISTORYPRIZE; the get calls below unbox the
	 * value, so onStart must have seeded every key first.
	 */
	private HashMap<String, Integer> prizeHashMap = new HashMap<String, Integer>();

	private List<AwardBean> awardBeans;
	private UserInfo userInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.awardconvert);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品兑换");
		commonTopBar.setRightToGone(true, false);
		commonTopBar.setRightImage(R.drawable.award_history);
		commonTopBar.setOnClickRightImageListener(this);
		// Read once here; onStart skips both the reset and the fetch while it is null.
		userInfo = SoftApplication.softApplication.getUserInfo();
		// Dismissed in the getPrize callback once the response arrives.
		commonTopBar.showProgressBar();
	}

	/**
	 * For each award, prizedType 1, 2 or 3 selects the month, season or year tile. A tile becomes
	 * GETPRIZE when the award's curTime and prizeDate share their first seven characters (the year
	 * and month, per the comment below); otherwise it becomes HISTORYPRIZE unless it is already
	 * GETPRIZE. So GETPRIZE wins in any order: month awards [older, current] take the tile from
	 * NONPRIZE to HISTORYPRIZE to GETPRIZE, and for [current, older] the second award leaves
	 * GETPRIZE in place. Both date strings need at least seven characters, or substring throws.
	 */
	private void showViewData() {
		if (awardBeans != null) {
			for (int i = 0; i < awardBeans.size(); i++) {
				int prizeType = awardBeans.get(i).prizedType; 
				// 比较年月：本月获得的奖品可兑换，否则只有历史奖品
				if (prizeType == 1) {
					if (awardBeans.get(i).curTime.substring(0, 7).equals(awardBeans.get(i).prizeDate.substring(0, 7))) {
						prizeHashMap.put(MONTH, GETPRIZE);
						award_iv_month.setImageResource(R.drawable.award_yhq);
					} else {
						if (prizeHashMap.get(MONTH) != GETPRIZE) {
							prizeHashMap.put(MONTH, HISTORYPRIZE);
							award_iv_month.setImageResource(R.drawable.award_lis);
						}
					}
				} else if (prizeType == 2) {
					// Same year-month test as the month branch, applied to the season tile.
					if (awardBeans.get(i).curTime.substring(0, 7).equals(awardBeans.get(i).prizeDate.substring(0, 7))) {
						prizeHashMap.put(SEASON, GETPRIZE);
						award_iv_season.setImageResource(R.drawable.award_yhq);
					} else {
						if (prizeHashMap.get(SEASON) != GETPRIZE) {
							prizeHashMap.put(SEASON, HISTORYPRIZE);
							award_iv_season.setImageResource(R.drawable.award_lis);
						}
					}
				} else if (prizeType == 3) {
					// Same year-month test, applied to the year tile.
					if (awardBeans.get(i).curTime.substring(0, 7).equals(awardBeans.get(i).prizeDate.substring(0, 7))) {
						prizeHashMap.put(YEAR, GETPRIZE);
						award_iv_year.setImageResource(R.drawable.award_yhq);
					} else {
						if (prizeHashMap.get(YEAR) != GETPRIZE) {
							prizeHashMap.put(YEAR, HISTORYPRIZE);
							award_iv_year.setImageResource(R.drawable.award_lis);
						}
					}
				}
			}

		}
	}

	@Override
	public void dealLogicAfterInitView() {
		award_rl_month.setOnClickListener(this);
		award_rl_season.setOnClickListener(this);
		award_rl_year.setOnClickListener(this);
		award_rl_allprize.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.award_rl_month:// 月度
			// A state other than NONPRIZE means a current or a past prize; the boolean tells the
			// next screen whether only past prizes exist.
			if (prizeHashMap.get(MONTH) != NONPRIZE) {// 可兑换
				intoListActivity(1, prizeHashMap.get(MONTH) == HISTORYPRIZE);
			}
			break;
		case R.id.award_rl_season:// 季度
			if (prizeHashMap.get(SEASON) != NONPRIZE) {
				intoListActivity(2, prizeHashMap.get(SEASON) == HISTORYPRIZE);
			}
			break;
		case R.id.award_rl_year:// 年度
			if (prizeHashMap.get(YEAR) != NONPRIZE) {
				intoListActivity(3, prizeHashMap.get(YEAR) == HISTORYPRIZE);
			}
			break;
		case R.id.award_rl_allprize:// 所有奖品
			intoAllPrize();
			break;
		}
	}
	/**
	 * 进入所有奖品页面
	 */
	private void intoAllPrize() {
		CommonUtil.turnToAct(AwardConvertActivity.this, AllPrizeActivity.class);
	}

	/**
	 * type is 1, 2 or 3 for month, season or year; the flag's key is spelled "histroy", and the
	 * receiving screen must read that same spelling.
	 */
	private void intoListActivity(int type, boolean onlyHistoryPrize) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("histroy", onlyHistoryPrize);
		CommonUtil.turnToAct(this, GiftPackageExchangeActivity.class, bundle);

	}

	private void getPrize(String userid) {
		Request request = RequestMaker.getInstance().awardConverRequest(userid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<AwardResponse>() {
			@Override
			public void onComplete(final AwardResponse result, String resultString) {
				commonTopBar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						awardBeans = result.list;

						showViewData();
					}

				}, result);
			}
		});
	}

	/**
	 * Runs on every return to this screen, so the tiles are rebuilt from fresh data; the reset to
	 * NONPRIZE must come before getPrize because showViewData never downgrades a GETPRIZE left
	 * over from an earlier visit.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (userInfo != null) {
			for (int i = 0; i < prizeArray.length; i++) {
				prizeHashMap.put(prizeArray[i], NONPRIZE);
			}
			award_iv_month.setImageResource(R.drawable.award_no);
			award_iv_season.setImageResource(R.drawable.award_no);
			award_iv_year.setImageResource(R.drawable.award_no);
			getPrize(userInfo.uid);
		}

	}

	@Override
	public void onClickRightImage() {
		CommonUtil.turnToAct(this, AwardHistoryActivity.class);
	}
}
