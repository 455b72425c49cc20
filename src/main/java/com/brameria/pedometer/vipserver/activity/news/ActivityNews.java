/*
 * Shows a pageable list of VIP news for the current user and opens the detail screen for the
 * tapped item. initView starts a refresh, which sets currentPage to 1 and calls getNews. The
 * response handler either replaces beansList (page 1) or appends to it, then pushes the list into
 * NewsAdapter through notifyData. Tapping a row stores that bean in newsListBean and starts
 * ActivityNewsDetail. When that screen returns result code 2001, the same bean is marked read and
 * the list is redrawn.
 */
package com.brameria.pedometer.vipserver.activity.news;

import android.content.Intent;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityNews extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;

	private NewsAdapter mAdapter;
	private List<NewsListBean> beansList;

	private int currentPage = 0;
	/**
	 * True until the first response has been handled; it is passed to doDealWithResult and cleared
	 * right after.
	 */
	private boolean bAutoRequest = true;
	private NewsListBean newsListBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_news);
		ViewUtils.inject(this);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("新闻资讯");

		beansList = new ArrayList<NewsListBean>();
		mAdapter = new NewsAdapter(this);
		listview.setAdapter(mAdapter);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

		listview.setOnItemClickListener(this);

		common_top_bar.showProgressBar();
		onRefresh();

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// List positions run one ahead of beansList, so tapping row 1 reads index 0; the bean is
		// kept so onActivityResult can find it again.
		newsListBean = beansList.get(position - 1);
		bundle.putSerializable("bean", newsListBean);
		// Request code 2000 is never checked; onActivityResult reacts to result code 2001 alone.
		CommonUtil.skipWithBundleForResult(ActivityNews.this, ActivityNewsDetail.class, bundle, 2000);
	}

	private void getNews() {
		// Asks for ten items of page currentPage for the logged-in user's uid.
		Request request = RequestMaker.getInstance().getVIPNewsRequest(
				softApplication.getUser_2().user.uid, currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<NewsResponse>() {

			@Override
			public void onComplete(final NewsResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				// On a refresh the old items are dropped before the response is handled.
				if (currentPage == 1) {
					beansList.clear();
				}
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						if (currentPage == 1) {
							// Page 1 swaps in the response's list object itself, so beansList
							// becomes null when result.list is null; notifyData then leaves the
							// adapter unchanged.
							beansList = result.list;
						} else {
							beansList.addAll(result.list);
						}
					}
				}, result, result != null ? result.list : null, listview, currentPage, bAutoRequest);
				notifyData();
				bAutoRequest = false;
				// Pull-to-load is switched off again after every response.
				listview.setPullLoadEnable(false);
			}

		});

	}

	private void notifyData() {
		if (beansList != null) {
			mAdapter.setItemList(beansList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getNews();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getNews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2001) {
			// lastIndexOf finds the stored bean (or an equal one), which is then flagged read with
			// readstauts 1 and put back at the same index.
			int position = beansList.lastIndexOf(newsListBean);
			newsListBean.readstauts = 1;
			beansList.set(position, newsListBean);
			notifyData();
		}
	}
}
