/*
 * Shows a step ranking screen that switches between a personal ranking and ranking by union
 * organization, with a selectable time period. Taps on the top bars, the popups, the search box,
 * pull-to-refresh and a broadcast all reset shared fields (DATE, strType, currentPage,
 * bAutoRequest) and then call getRankInfo, and often getPersonalInfo as well. Each rank response
 * fills rankingLists, numbers the entries with sortRank for non-organization types, and pushes the
 * list into the adapter through notifyData. Which top bar appears depends on whether the user type
 * is 0, and the share button saves a screenshot of the screen and shares it.
 */
package com.brameria.pedometer.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.fragment.BaseFragment;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.main.show.ShowShareUtil;
import com.brameria.pedometer.rank.activity.RankItemDetailActivity;
import com.brameria.pedometer.rank.adapter.UserRankingAdapter;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.rank.response.MyRankingResponse;
import com.brameria.pedometer.rank.response.UserRankingResponse;
import com.brameria.pedometer.rank.view.NormalUserTopView;
import com.brameria.pedometer.rank.view.OrgazationSearch;
import com.brameria.pedometer.rank.view.RankDateSelectPopWindow;
import com.brameria.pedometer.rank.view.RankPerOrOrgSelectPopWindow;
import com.brameria.pedometer.rank.view.RankUserInfoView;
import com.brameria.pedometer.rank.view.VIPUserTopView;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排名
 */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class RankFragment extends BaseFragment implements CommonTopBar.OnClickRightImageListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener,
		NormalUserTopView.IOnNormalUserTopViewClickListener, VIPUserTopView.IOnVIPUserTopViewClickListener,
		OrgazationSearch.IOrgazationSearchClickListener, RankDateSelectPopWindow.IRankDateSelectPopWindowCliclListener,
		RankPerOrOrgSelectPopWindow.IRankPerOrOrgSelectPopWindowClickListener {
	private View view;
	private UserInfo userInfo;// 个人信息数据类
	private String currentOrganizationType;// 当前当前选中的机构类型

	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.normalUserTopView)
	private NormalUserTopView normalUserTopView;
	@ViewInject(R.id.vipUserTopView)
	private VIPUserTopView vipUserTopView;
	@ViewInject(R.id.orgazationSearch)
	private OrgazationSearch orgazationSearch;
	@ViewInject(R.id.rankUserInfoView)
	private RankUserInfoView rankUserInfoView;

	private UserRankingAdapter adapter;
	// Period code sent with every request, "1" to "5", indexing rankDates through dateHashMap, so
	// "1" is the total ranking and "3" the monthly one.
	private String DATE = "1";// 排名时间
	// 0 means the personal ranking; 1 to 3 pick an organization and are keys into
	// orgazationHashMap.
	private int leftSelectedCode = 0;// 个人或是某个机构
	// Passed to the adapter: 1 after a search result, 0 after a normal ranking page.
	private int rankFromSearch = 0;// 是否来搜索的排名
	private int currentPage = 0;// 当前请求的页数
	private String strType = "";// 类型
	private List<RankingList> rankingLists = new ArrayList<RankingList>();
	// True while the next rank response is the first load of a new selection; handed to
	// doDealWithResult and cleared after each rank response.
	private boolean bAutoRequest = true; // 是否是刷新

	private String[] orgazations = { "QX", "JZGS", "XZJD" };
	private String[] rankDates = { "总排名", "周排名", "月排名", "季度排名", "年排名" };
	private String[] personalOrganizations = { "个人", "区县总工会", "局、集团、公司工会", "街道乡镇总工会（工会服务站）" };
	private HashMap<String, String> dateHashMap = new HashMap<String, String>();
	private HashMap<Integer, String> personalOrganizationHashMap = new HashMap<Integer, String>();
	private HashMap<Integer, String> orgazationHashMap = new HashMap<Integer, String>();

	private RankPerOrOrgSelectPopWindow rankPerOrOrgSelectPopWindow = null;
	private RankDateSelectPopWindow rankDateSelectPopWindow = null;

	private void initViewBefore() {
		// Listens for broadcasts with code 10056; onDestroy removes the same code.
		CommonReceiver.getInstance().setIReceiverListener(updateRankPersonalInfo, 10056);// 接收到广播后刷新数据
		mainAct.setTitle("排名");
		mainAct.mainTitle.setRightToGone(true, false);
		mainAct.mainTitle.setRightImage(R.drawable.share);
		mainAct.mainTitle.setOnClickRightImageListener(this);
		// Read before inflating so initView can choose the top bar from the user type.
		userInfo = SoftApplication.softApplication.getUserInfo();

		for (int i = 0; i < rankDates.length; i++) {
			// Keys start at "1" to match the DATE codes, so "2" maps to the second label.
			dateHashMap.put(String.valueOf(i + 1), rankDates[i]);
		}

		for (int i = 0; i < personalOrganizations.length; i++) {
			personalOrganizationHashMap.put(i, personalOrganizations[i]);
		}

		for (int i = 0; i < orgazations.length; i++) {
			// Keys start at 1 because 0 in leftSelectedCode stands for personal, so code 2 maps to
			// "JZGS".
			orgazationHashMap.put(i + 1, orgazations[i]);
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		// Must run first: it loads userInfo and fills the lookup maps used below and by later
		// clicks.
		initViewBefore();
		view = inflater.inflate(R.layout.rank_fragment, null);
		ViewUtils.inject(this, view);
		normalUserTopView.setOnNormalUserTopViewClickListener(this);
		vipUserTopView.setOnVIPUserTopViewClickListener(this);
		orgazationSearch.setOrgazationSearchClickListener(this);

		if (userInfo != null) {
			// Type 0 gets the normal top bar; any other type gets the VIP bar with the
			// person/organization and period pickers.
			vipUserTopView.setVisibility(userInfo.type == 0 ? View.GONE : View.VISIBLE);
			normalUserTopView.setVisibility(userInfo.type == 0 ? View.VISIBLE : View.GONE);
		}
		// The organization search box stays hidden until an organization is picked on the left.
		orgazationSearch.setVisibility(View.GONE);
		initListView();
		return view;
	}

	private void initListView() {
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		// Loading more starts disabled; only pull-to-refresh is offered at first.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		adapter = new UserRankingAdapter(ct);
		listview.setAdapter(adapter);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Without a logged-in user nothing is requested and the list stays empty.
		if (userInfo != null) {
			strType = String.valueOf(userInfo.type);
			currentPage = 1;
			this.bAutoRequest = true;
			rankUserInfoView.setUserInfo(userInfo);
			getPersonalInfo();
			getRankInfo();
		}
	}

	/**
	 * 获取我的信息，语积分和排名
	 */
	private void getPersonalInfo() {
		// Asks for the user's own rank and credits for the current DATE; the result goes to the
		// info view, not the list.
		Request request = RequestMaker.getInstance().checkMyRankRequest(userInfo.uid, String.valueOf(userInfo.type), "",
				DATE);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<MyRankingResponse>() {
			@Override
			public void onComplete(final MyRankingResponse result, String error) {
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						rankUserInfoView.setRankAndCredits(result.bean);
					}
				}, result);
			}
		});
	}

	/**
	 * 获取和整个排名列表的数据
	 */
	private void getRankInfo() {
		// Requests one page of 10 entries for strType and DATE; currentPage decides below whether
		// to replace or append.
		Request request = RequestMaker.getInstance().checkUserRankRequest(strType, String.valueOf(10),
				String.valueOf(currentPage), DATE);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<UserRankingResponse>() {
			@Override
			public void onComplete(final UserRankingResponse result, String error) {
				// On page 1 the old list is emptied before the result is checked, so a failed
				// refresh leaves an empty list.
				if (currentPage == 1)
					rankingLists.clear();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if (currentPage == 1)
							rankingLists = result.rankingList;
						else
							rankingLists.addAll(result.rankingList);

						sortRank(strType);
					}
				}, result, (result == null ? null : result.rankingList), listview, currentPage,
						bAutoRequest);
				// Runs whether or not the result was handled, so the adapter always gets the
				// current list.
				rankFromSearch = 0;
				bAutoRequest = false;
				notifyData();
			}
		});
	}

	/**
	 * 按积分计算名次，积分相同名次相同；类型为机构时不重新排名
	 * 
	 * @param type
	 *            : 当前请求的类型
	 */
	private void sortRank(String type) {
		// Organization types (QX, JZGS, XZJD) keep whatever rank the server sent; any other type
		// is numbered here.
		boolean bNotSort = false;
		for (String strType : orgazations) {
			if (strType.equals(type)) {
				bNotSort = true;
				break;
			}
		}
		if (!bNotSort) {
			if (rankingLists != null && rankingLists.size() > 0) {
				// 将第一个写入
				rankingLists.get(0).captcha = "1";
				for (int i = 1; i < rankingLists.size(); i++) {
					RankingList rankingList = rankingLists.get(i);
					// Equal credits share the previous rank, and the next different entry jumps to
					// its position: credits 500, 500, 300 give ranks 1, 1, 3.
					if (rankingLists.get(i).credits.compareTo(rankingLists.get(i - 1).credits) != 0) {
						rankingList.captcha = String.valueOf(i + 1);
					} else {
						rankingList.captcha = rankingLists.get(i - 1).captcha;
					}
				}
			}
		}
	}

	private void notifyData() {
		adapter.setRankFromSearch(rankFromSearch);
		// On a first page the adapter is attached again before the new list is set.
		if (currentPage == 1)
			listview.setAdapter(adapter);
		adapter.setItemList(rankingLists);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onclickEvent(View v) {
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	/**
	 * 查看搜索的排名
	 * 
	 * @param searchContent
	 */
	private void getRankFromSearch(String searchContent) {
		// Searches within the organization type picked last, for the current DATE.
		Request request = RequestMaker.getInstance().checkSearchForOrgRequest(searchContent, DATE,
				currentOrganizationType);
		getNetWorkData(request, new HttpRequestAsyncTask.OnCompleteListener<UserRankingResponse>() {
			@Override
			public void onComplete(final UserRankingResponse result, String error) {
				// 处理搜索后的数据
				orgazationSearch.setEditText("");
				// Cleared before the result is checked, so a failed search shows an empty list.
				rankingLists.clear();
				CommonUtil.closeSoftKeyboard(ct, orgazationSearch.getIVSearch());
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if (result.rankingList != null)
							rankingLists = result.rankingList;
					}
				}, result);
				rankFromSearch = 1;
				// Search results come as one block, so loading more is turned off.
				listview.setPullLoadEnable(false);
				notifyData();
			}
		});
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getPersonalAndOrgazationRank();
	}

	@Override
	public void onLoadMore() {
		// Asks for the next page; getRankInfo appends it because currentPage is no longer 1.
		currentPage++;
		getPersonalAndOrgazationRank();
	}
	/**
	 * 获取个人和机构排名
	 */
	private void getPersonalAndOrgazationRank() {
		// The search box is visible only in organization mode, so its visibility decides which
		// type to query.
		if (orgazationSearch.isShown()) {
			strType = orgazationHashMap.get(leftSelectedCode);
		} else {
			strType = "";
			// In personal mode the user type is sent only for periods "1" and "3"; other periods
			// send an empty type.
			if (userInfo != null && ("1".equals(DATE) || "3".equals(DATE)))
				strType = String.valueOf(userInfo.type);
		}
		getRankInfo();
	}

	/**
	 * 给个人排名显示初始化数据
	 */
	private void showNormalRank() {
		currentPage = 1;
		this.bAutoRequest = true;
		// No null check here: it relies on userInfo having been loaded.
		strType = String.valueOf(userInfo.type);
		getPersonalInfo();
		getRankInfo();
	}

	/**
	 * 点击中间排名时间 默认为总排名
	 */
	@Override
	public void onNormalClickRank(String date) {
		DATE = date;
		showNormalRank();
	}

	/**
	 * vip排名，点击个人和机构，左边事件
	 */
	@Override
	public void onVipPersonalClickListener() {
		rankPerOrOrgSelectPopWindow = new RankPerOrOrgSelectPopWindow(ct);
		rankPerOrOrgSelectPopWindow.setRankPerOrOrgSelectPopWindowClickListener(this);
		rankPerOrOrgSelectPopWindow.showAsDropDown(vipUserTopView, 0, 0);
	}

	/**
	 * vip排名，点击今日。右边事件
	 */
	@Override
	public void onVipTodayClickListener() {
		rankDateSelectPopWindow = new RankDateSelectPopWindow(ct);
		rankDateSelectPopWindow.setOnRankDateSelectPopWindowCliclListener(this);
		rankDateSelectPopWindow.showAsDropDown(vipUserTopView, 0, 0);
	}

	/**
	 * 点击搜索后的事件， 如果搜索的内容为null，着添加到默认排名中
	 */
	@Override
	public void onSearchClick(String searchContent) {
		// An empty search reloads page 1 of the full list for the current organization type
		// instead of searching.
		if (TextUtils.isEmpty(searchContent)) {// 搜索框里面为空
			currentPage = 1;
			strType = currentOrganizationType;
			getRankInfo();
		} else {
			getRankFromSearch(searchContent);
		}
	}

	/**
	 * 右边点击总排名、月排名、周排名、季度排名、年排名后的事件 时间类型DATE，strType
	 */
	private void getDataClickRight() {
		currentPage = 1;
		this.bAutoRequest = true;
		// In organization mode the type comes from the selected code; in personal mode the user's
		// own rank is also refreshed for the new period.
		if (orgazationSearch.isShown()) {
			strType = orgazationHashMap.get(leftSelectedCode);
		} else {
			getPersonalInfo();
			strType = String.valueOf(userInfo.type);
		}
		getRankInfo();
	}

	/**
	 * 选择完日期之后的操作
	 */
	@Override
	public void onSelectDate(String date) {
		vipUserTopView.setTodayTitle(dateHashMap.get(date));
		DATE = date;
		getDataClickRight();
		// Each click on the period title creates a new popup, so it is dismissed and dropped once
		// a period is chosen.
		rankDateSelectPopWindow.dismiss();
		rankDateSelectPopWindow = null;
	}

	/**
	 * 获取排名
	 * 
	 * @param bSelectPersonal
	 *            ture:个人，false:机构
	 */
	private void getDataClickLeft(boolean bSelectPersonal) {
		currentPage = 1;
		this.bAutoRequest = true;
		// Choosing personal shows the user's info panel; choosing an organization shows the search
		// box instead.
		orgazationSearch.setVisibility(!bSelectPersonal ? View.VISIBLE : View.GONE);
		rankUserInfoView.setVisibility(bSelectPersonal ? View.VISIBLE : View.GONE);
		strType = bSelectPersonal ? String.valueOf(userInfo.type) : currentOrganizationType;
		// Any left-side change returns to the total ranking and updates the period title to match.
		DATE = "1";
		vipUserTopView.setTodayTitle(dateHashMap.get(DATE));
		getRankInfo();
	}

	/**
	 * 这里需要注意两个变量： 1、leftSelectedCode:机构的ID：0:个人，1:区县总工会，2:局、集团、公司工会，3:街道乡镇总工会（工会服务站）
	 * 2、currentOrganizationType:机构的类型：QX：区县总工会，JZGS:局、集团、公司工会，XZJD:街道乡镇总工会（工会服务站）
	 * orgazationSearch:机构搜索的布局 rankUserInfoView：个人信息的布局
	 */
	@Override
	public void onPersonOrOrganizationClick(int peronalOrganzation) {
		vipUserTopView.setPersonalTitle(personalOrganizationHashMap.get(peronalOrganzation));
		leftSelectedCode = peronalOrganzation;
		// Code 0 keeps the last organization type, so currentOrganizationType is only replaced
		// when an organization is picked.
		if (peronalOrganzation != 0) {
			currentOrganizationType = orgazationHashMap.get(leftSelectedCode);
		}
		getDataClickLeft(peronalOrganzation == 0);
		if (peronalOrganzation == 0)
			getPersonalInfo();// after getDataClickLeft has reset the period to the total ranking
		rankPerOrOrgSelectPopWindow.dismiss();
		rankPerOrOrgSelectPopWindow = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items open details only in personal mode and only when data has been loaded.
		if (leftSelectedCode == 0 && rankingLists.size() > 0) {// 只有个人导航里面才可以点击具体的item
			Intent intent = new Intent(ct, RankItemDetailActivity.class);
			Bundle bundle = new Bundle();
			// position counts the list's header row, so subtracting one maps it onto rankingLists.
			bundle.putSerializable("bean", rankingLists.get(position - 1));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 通用广播接收
	 */
	private CommonReceiver.IReceiverListener updateRankPersonalInfo = new CommonReceiver.IReceiverListener() {
		@Override
		public void doAfterReceived(Intent intent) {
			// Reloads the user from the application, then refreshes both the user's own rank and
			// the list using the new user type.
			userInfo = SoftApplication.softApplication.getUserInfo();
			strType = String.valueOf(userInfo.type);
			rankUserInfoView.setUserInfo(userInfo);
			getPersonalInfo();
			getRankInfo();
		}

	};

	@Override
	public void onClickRightImage() {
		// Saves a screenshot of the activity, stores its path in the application, then opens the
		// share dialog with it.
		String imgPath = CommonUtil.GetandSaveCurrentImage(getActivity(), "/健步121排名截图.png", null, 0, 0);
		SoftApplication.softApplication.setScreenImagePath(imgPath);
		ShowShareUtil.showRankShare(ct, false, imgPath);
	}

	@Override
	public void onDestroy() {
		// Matches the code registered in initViewBefore so the receiver stops calling this
		// fragment.
		CommonReceiver.getInstance().removeListener(10056);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden)
			mainAct.setTitle("排名");
		// When shown again, the title and share image come back with this fragment as listener;
		// when hidden, the right button is hidden and the listener is removed.
		mainAct.mainTitle.setRightToGone(!hidden, false);
		mainAct.setHeaderImageListener(hidden?null:this, R.drawable.share);
		super.onHiddenChanged(hidden);
	}
}
