/*
 * Shows rankings within one organization, passed in as a MyOrganizationBean under the intent key
 * "bean". The top panel shows the user's own credits and rank, and the list shows a paged member
 * ranking. The two requests use the same period: day, week, month, season or year. onRefresh
 * resets to page 1 and issues both requests, and onLoadMore requests the next page of the ranking
 * only. The selected period lives in currentDate and is shared by both requests. bAutoRequest is
 * true for the first response after the screen opens or a period tab is tapped, and false for
 * later ones.
 */
package com.brameria.pedometer.myorganization.activity;

import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.myorganization.adapter.OrgazationRankAdapter;
import com.brameria.pedometer.myorganization.bean.MyOrganizationBean;
import com.brameria.pedometer.myorganization.bean.MyPersonalResponse;
import com.brameria.pedometer.myorganization.bean.OrganizationRankResponse;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.vipserver.bean.User;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrganizationContent extends BaseActivity implements XListView.IXListViewListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.tv_img)
	private NetWorkImageView tv_img;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.integration)
	private TextView integration; // 积分
	@ViewInject(R.id.tv_day_rank)
	private TextView tv_day_rank;
	@ViewInject(R.id.tv_week_rank)
	private TextView tv_week_rank;
	@ViewInject(R.id.tv_month_rank)
	private TextView tv_month_rank;
	@ViewInject(R.id.tv_season_rank)
	private TextView tv_season_rank;
	@ViewInject(R.id.tv_year_rank)
	private TextView tv_year_rank;
	@ViewInject(R.id.rank)
	private TextView tv_rank; // 排名

	/**
	 * Accumulated ranking rows. Page 1 replaces this reference, and later pages append to it.
	 */
	private List<RankingList> rankingLists;
	private OrgazationRankAdapter orgazationRankAdapter;
	private int currentDate = DAY;
	/**
	 * Starts at 0, but onRefresh sets it to 1 before any request, so requests use pages 1, 2, and
	 * so on, with 10 rows each.
	 */
	private int currentPage = 0;
	private boolean bAutoRequest = true; // 是否自动刷新
	/**
	 * Period codes sent to the server as the date parameter. They also choose which tab gets the
	 * "on" background.
	 */
	private final static int DAY = 1;
	private final static int WEEK = 2;
	private final static int MONTH = 3;
	private final static int SEASON = 4;
	private final static int YEAR = 5;
	private MyOrganizationBean bean;
	private int userId;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_organization_content);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("我的组织");

		// The organization chosen on ActivityMyOrganization, sent under the same key.
		bean = (MyOrganizationBean) getIntent().getSerializableExtra("bean");

		tv_title.setText(bean.orgName);
		initListView();
		// Throws NumberFormatException if the stored uid is not a decimal integer.
		userId = Integer.valueOf(softApplication.getUser_2().user.uid);
		onRefresh();
	}

	private void initListView() {
		rankingLists = new ArrayList<RankingList>();
		orgazationRankAdapter = new OrgazationRankAdapter(this);
		listview.setAdapter(orgazationRankAdapter);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
	}

	public void getOrgazaitionRank(final int date) {

		Request request = RequestMaker.getInstance().getOrganizationRankInfo(bean.orgCode, bean.orgType, currentPage,
				10, date);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<OrganizationRankResponse>() {

			@Override
			public void onComplete(final OrganizationRankResponse result, String resultString) {

				// Page 1 clears the old rows before the response is handled, so a failed refresh
				// leaves the list empty.
				if (currentPage == 1) {
					rankingLists.clear();
				}
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						if (currentPage == 1) {
							rankingLists = result.list;
						} else {
							rankingLists.addAll(result.list);
						}
						// Ranks are recomputed over the whole accumulated list after every page. A
						// tie can therefore span a page boundary.
						sortRank();
					}
				}, result, result == null ? null : result.list, listview, currentPage, bAutoRequest);
				// Runs whether or not the result was handled, and redraws from whatever
				// rankingLists now holds.
				notifyData();
				bAutoRequest = false;
			}
		});
	}

	/**
	 * Writes standard competition ranks into each row's captcha field. Equal credits share the
	 * previous row's rank, and the next distinct value jumps to its 1-based position. For example,
	 * credits 900, 800, 800, 700 give ranks "1", "2", "2", "4". Only equality is tested, so the
	 * order from the server decides who comes first.
	 */
	private void sortRank() {
		if (rankingLists == null || rankingLists.size() <= 0)
			return;

		rankingLists.get(0).captcha = "1";

		for (int i = 1; i < rankingLists.size(); i++) {
			RankingList rankingList = rankingLists.get(i);
			if (rankingLists.get(i).credits.compareTo(rankingLists.get(i - 1).credits) != 0) {
				rankingList.captcha = String.valueOf(i + 1);
			} else {
				// Copies the previous row's rank. That row was ranked one step earlier in the
				// loop, so a run of ties all get the first tied row's rank.
				rankingList.captcha = String.valueOf(Integer.parseInt(rankingLists.get(i - 1).captcha));
			}

		}
	}

	private void initTopView() {
		// Fetches the user's own standing in this organization for the selected period.
		Request request = RequestMaker.getInstance().getPersonalRankInfo(userId, bean.orgCode, currentDate,
				bean.orgType);

		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyPersonalResponse>() {

			@Override
			public void onComplete(final MyPersonalResponse result, String resultString) {
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						if (result.user != null) {
							User user = result.user;
							integration.setText(user.credits);
							tv_img.loadBitmap(softApplication.getSmallImg(user.img), R.drawable.default_avatar, true);
							// The rank is shown as text. Appending an empty string converts the
							// value to a String.
							tv_rank.setText(result.rank + "");
							tv_name.setText(user.realname);
						}
					}
				}, result);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	@OnClick(R.id.tv_day_rank)
	public void dayRank(View v) {
		currentDate = DAY;
		setRankBackground();
		// Marks the next response as the first for this period, as when the screen first opens.
		bAutoRequest = true;
		onRefresh();
	}

	@OnClick(R.id.tv_week_rank)
	public void weekRank(View v) {
		currentDate = WEEK;
		setRankBackground();
		bAutoRequest = true;
		onRefresh();
	}

	@OnClick(R.id.tv_month_rank)
	public void monthRank(View v) {
		currentDate = MONTH;
		setRankBackground();
		bAutoRequest = true;
		onRefresh();
	}

	@OnClick(R.id.tv_season_rank)
	public void seasonRank(View v) {
		currentDate = SEASON;
		setRankBackground();
		bAutoRequest = true;
		onRefresh();
	}

	@OnClick(R.id.tv_year_rank)
	public void yearRank(View v) {
		currentDate = YEAR;
		setRankBackground();
		bAutoRequest = true;
		onRefresh();
	}

	/**
	 * Exactly one tab, the one matching currentDate, gets the "on" background.
	 */
	private void setRankBackground() {
		tv_day_rank.setBackgroundResource(currentDate == DAY ? R.drawable.zzpm_on : R.drawable.zzpm_off);
		tv_week_rank.setBackgroundResource(currentDate == WEEK ? R.drawable.zzpm_on : R.drawable.zzpm_off);
		tv_month_rank.setBackgroundResource(currentDate == MONTH ? R.drawable.zzpm_on : R.drawable.zzpm_off);
		tv_season_rank.setBackgroundResource(currentDate == SEASON ? R.drawable.zzpm_on : R.drawable.zzpm_off);
		tv_year_rank.setBackgroundResource(currentDate == YEAR ? R.drawable.zzpm_on : R.drawable.zzpm_off);
	}

	private void notifyData() {
		if (rankingLists != null) {
			orgazationRankAdapter.setItemList(rankingLists);
			if (currentPage == 1) {
				// Setting the adapter again on page 1 makes the list view show the replaced list
				// from the top.
				listview.setAdapter(orgazationRankAdapter);
			}
			orgazationRankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1 and reloads both the personal panel and the ranking.
		currentPage = 1;
		initTopView();
		getOrgazaitionRank(currentDate);
	}

	@Override
	public void onLoadMore() {
		// Only the ranking list is paged; the personal panel is not reloaded.
		currentPage++;
		getOrgazaitionRank(currentDate);
	}
}
