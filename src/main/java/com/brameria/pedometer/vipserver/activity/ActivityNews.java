/*
 * Shows a paged list of news items from the server and opens a detail screen for the tapped item.
 * The launching bundle's "from" value picks the title, and initView wires the adapter and
 * listeners before making the first request. Refresh resets currentPage to 1 and load-more
 * increments it. getData asks for that page with a page size of 10. Its callback hands
 * doDealWithResult a step that either replaces beansList (page 1) or appends to it (later pages),
 * then pushes the list to the adapter.
 */
package com.brameria.pedometer.vipserver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.NewsResponse;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.NewsAdapter;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's refresh, load-more and item-click listener, and the top bar's right-image
 * listener.
 */
public class ActivityNews extends BaseActivity implements MyViewPager.OnClickItemListener, CommonTopBar.OnClickRightImageListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	private NewsAdapter mAdapter;
	private List<NewsListBean> beansList;
	private String from;
	/**
	 * A 1-based page number shared by refresh, load-more and the response callback. The callback
	 * reads it when the response arrives to choose between replacing and appending.
	 */
	private int currentPage = 1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_news);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The launcher puts its extras in a nested bundle under "bundle". "from" holds a class
		// name, which initView compares.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			from = bundle.getString("from");
		}
	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		// The title depends on whether from equals ActivityWeiNews's class name. A null or any
		// other value gets the second title.
		if (ActivityWeiNews.class.getName().equals(from)) {
			common_top_bar.setTitle("新鲜微讯");
		} else {
			common_top_bar.setTitle("新闻资讯");
		}
		common_top_bar.setOnClickRightImageListener(this);
		// Pull-up loading is switched off here, while the refresh callback is still wired through
		// setXListViewListener.
		listview.setPullLoadEnable(false);
		mAdapter = new NewsAdapter(this);
		// Starts empty so an append on a later page has a list to add to. A page-1 response
		// replaces it outright.
		beansList = new ArrayList<NewsListBean>();
		listview.setAdapter(mAdapter);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		common_top_bar.showProgressBar();
		getData();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightImage() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter the list view reports, not from beansList, so that
		// adapter resolves the position.
		NewsListBean bean = ((NewsListBean) parent.getAdapter().getItem(position));
		Bundle bundle = new Bundle();
		// Stored under the key that ActivityNewsDetail reads back in dealLogicBeforeInitView.
		bundle.putSerializable(ActivityNewsDetail.BEAN, bean);
		CommonUtil.turnToAct(this, ActivityNewsDetail.class, bundle);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getData();
	}

	@Override
	public void onClickItem(int position) {
	}

	private void getData() {
		Request request = RequestMaker.getInstance().getVIPNewsRequest(currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<NewsResponse>() {
			@Override
			public void onComplete(final NewsResponse result, String resultString) {
				// The progress bar and both list indicators are stopped before the result is
				// examined, so they clear even for a null or failed response.
				common_top_bar.dismissProgressBar();
				listview.stopLoadMore();
				listview.stopRefresh();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						// Example: a refresh asks for page 1, and its 10 items replace beansList.
						// Load-more then asks for page 2, and its 10 items are appended, giving
						// 20. A null list on page 1 keeps the old items.
						if (currentPage == 1) {
							if (result.list != null) {
								// beansList becomes the response's own list object, so later pages
								// add to that object.
								beansList = result.list;
							}
						} else {
							if (result.list != null && beansList != null) {
								beansList.addAll(result.list);
							}
						}
						notifyData();
					}
				}, result, result != null ? result.list : null, listview, currentPage);
			}
		});
	}

	private void notifyData() {
		// The adapter gets the same list reference that later appends modify, then is told to
		// redraw.
		mAdapter.setItemList(beansList);
		mAdapter.notifyDataSetChanged();
	}
}
