/*
 * Lists news items ten per page in a pull-to-refresh list and opens the detail screen for a tapped
 * item. A refresh resets to page 1 and replaces the list, while later pages append. Every response
 * ends in notifyData, which hands the list to the adapter. When the detail screen returns result
 * 2000, the opened item is marked read and the list is redrawn.
 */
package com.brameria.pedometer.vipserver.activity.weinews;

import android.content.Intent;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 新鲜微讯列表页面
 * 
 */
public class ActivityWeiNews extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	@ViewInject(R.id.listview)
	private XListView listview;
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	private WeiNewsAdapter mAdapter;
	/**
	 * The item last opened for detail. onActivityResult updates this same object.
	 */
	private WeiNewsBean weiNewsBean;
	private List<WeiNewsBean> newslist;
	/**
	 * Set to 1 by onRefresh and raised by onLoadMore before each request. Page 1 makes the
	 * response replace the list.
	 */
	private int currentPage = 0;
	/**
	 * True until the first news response has been handled. It is passed into doDealWithResult each
	 * time.
	 */
	private boolean bAutoRequest = true;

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

		newslist = new ArrayList<WeiNewsBean>();
		mAdapter = new WeiNewsAdapter(this);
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
		// Positions are shifted by one header row, so position 1 is newslist index 0. Items
		// without content do not open.
		if (newslist.get(position - 1).content != null) {
			Bundle bundle = new Bundle();
			weiNewsBean = newslist.get(position - 1);
			bundle.putSerializable("bean", weiNewsBean);
			// Request code 2000 opens the detail screen so its result comes back to
			// onActivityResult.
			CommonUtil.skipWithBundleForResult(this, ActivityVeiNewsDetail.class, bundle, 2000);
		}
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		getWeiNews();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getWeiNews();
	}

	private void getWeiNews() {
		Request request = RequestMaker.getInstance().weiNewsRequest(softApplication.getUser_2().user.uid, currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {

			@Override
			public void onComplete(WeiNewsResponse result, String resultString) {

				common_top_bar.dismissProgressBar();

				// Clearing on page 1 happens inside doResult, once a result has been accepted.
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {

						if (currentPage == 1) {
							// Page 1 replaces the list contents with the response list, which may be null.
							newslist.clear();
							if (result.newslist != null) {
								newslist.addAll(result.newslist);
							}
						} else {
							// Pages after the first are appended to the items already shown.
							newslist.addAll(result.newslist);
						}
					}
				}, result, result != null ? result.newslist : null, listview, currentPage, bAutoRequest);

				// Called for every response, whatever doDealWithResult decided, so the adapter
				// always gets the current list.
				notifyData();

				bAutoRequest = false;
			}
		});
	}

	private void notifyData() {
		if (newslist != null) {
			mAdapter.setItemList(newslist);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2000) {
			// lastIndexOf finds the opened bean in the list, so the read flag is written back at
			// its position.
			int position = newslist.lastIndexOf(weiNewsBean);
			// readstauts 1 is the read state; the detail screen treated 0 as unread.
			weiNewsBean.readstauts = 1;
			newslist.set(position, weiNewsBean);
			notifyData();
		}
	}
}
