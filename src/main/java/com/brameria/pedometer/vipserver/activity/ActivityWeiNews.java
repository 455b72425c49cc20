/*
 * Shows a paged list of short news items with pull-to-refresh and pull-up loading.
 * getDataFromService requests page currentPage with a page size of 10 and handles the reply
 * itself. A null result shows a connection-failure toast, a nonzero code shows the server's
 * message, and code 0 replaces or appends newslist before getData rebinds the adapter. Tapping an
 * item opens ActivityVeiNewsDetail, but only when that item has content.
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
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.WeiNewsAdapter;
import com.brameria.pedometer.vipserver.bean.WeiNewsBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityWeiNews extends BaseActivity implements MyViewPager.OnClickItemListener, CommonTopBar.OnClickRightImageListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	@ViewInject(R.id.listview)
	private XListView listview;

	/**
	 * A page-1 response replaces this with the response's own list. Later pages append to it.
	 */
	private List<WeiNewsBean> newslist;
	private WeiNewsAdapter mAdapter;
	/**
	 * A 1-based page number, reset by refresh and advanced by load-more. The response callback
	 * reads it to choose between replacing and appending.
	 */
	private int currentPage = 1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_wei_news);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {

		common_top_bar.setRightToGone(true, false);
		common_top_bar.setTitle("新鲜微讯");
		common_top_bar.setOnClickRightImageListener(this);
		newslist = new ArrayList<WeiNewsBean>();
		mAdapter = new WeiNewsAdapter(this);
		// Refreshing and pull-up loading are both on, so later pages are fetched as the user
		// scrolls.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		listview.setAdapter(mAdapter);
		common_top_bar.showProgressBar();
		getDataFromService();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClickItem(int position) {
	}

	/**
	 * Makes no request. It binds newslist to the adapter, sets the adapter on the list view again
	 * and notifies it.
	 */
	private void getData() {
		if (newslist != null){
			mAdapter.setItemList(newslist);
			listview.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickRightImage() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("================="+position+"===============");
		// the list header occupies position 0
		if(newslist.get(position-1).content!=null){
			Bundle bundle=new Bundle();
			bundle.putSerializable("bean", newslist.get(position-1));
			CommonUtil.skip(this,ActivityVeiNewsDetail.class,bundle);
		}
	}

	@Override
	public void onRefresh() {
		currentPage=1;
		getDataFromService();
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the request, so the first load-more asks for page 2.
		currentPage++;
		getDataFromService();
	}

	private void getDataFromService(){
		Request request = RequestMaker.getInstance().weiNewsRequest(currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(final WeiNewsResponse result, String resultString) {
				// The indicators stop before the result is checked, so they clear on failure too.
				common_top_bar.dismissProgressBar();
				listview.stopLoadMore();
				listview.stopRefresh();
				if (result != null) {
					if (result.code == 0) {
						// Example: page 1 returns 10 items, which become newslist. Page 2 returns
						// 10 more, which are appended for 20. A null list keeps what is already
						// shown.
						if (currentPage == 1) {
							if (result.newslist != null) {
								newslist = result.newslist;
							}
						} else {
							if (result.newslist != null && newslist != null) {
								newslist.addAll(result.newslist);
							}
						}
						getData();
					}else{
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}
			}
		});
	}
}
