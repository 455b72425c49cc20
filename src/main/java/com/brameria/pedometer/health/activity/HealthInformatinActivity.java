/*
 * Paged news list with pull-to-refresh; load-more is disabled. Each fetch asks for page
 * currentPage with 10 items. On completion page 1 replaces newsListBeans and later pages append to
 * it. noftifyData then pushes the list into the adapter. Tapping a row opens
 * HealthDetailContentActivity with that bean. The load_app view starts a fixed external app
 * component, or opens a fixed APK download URL if that start throws. currentPage, newsListBeans
 * and bAutoRequest are shared between the refresh path and the async callback.
 */
package com.brameria.pedometer.health.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.health.adapter.HealthItemAdapter;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.NewsResponse;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯
 *
 */
public class HealthInformatinActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;

	@ViewInject(R.id.listview)
	private XListView listview;

	private HealthItemAdapter healthItemAdapter;

	/**
	 * Starts at 0 but the first fetch goes through onRefresh, which sets it to 1.
	 */
	private int currentPage = 0;

	// 第一次请求数据自动刷新
	private boolean bAutoRequest = true;

	/**
	 * Reassigned, not copied into, when page 1 arrives, so it can become whatever result.list
	 * holds, including null.
	 */
	private List<NewsListBean> newsListBeans = new ArrayList<NewsListBean>();

	@ViewInject(R.id.load_app)
	private LinearLayout load_app;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.health_zixun);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setRightToGone(false, false);
		commonTopBar.setTitle("健康资讯");

	}

	@Override
	public void dealLogicAfterInitView() {
		// 关闭加载更多
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setOnItemClickListener(this);
		listview.setXListViewListener(this);
		healthItemAdapter = new HealthItemAdapter(this);
		listview.setAdapter(healthItemAdapter);
		load_app.setOnClickListener(this);
		commonTopBar.showProgressBar();
		// The first load reuses the pull-to-refresh path, so it always starts at page 1 with the
		// progress bar shown.
		onRefresh();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.load_app:
			startApp();
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		getHealthInformations();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Reached only if pull-load is enabled, which dealLogicAfterInitView turns off.
		currentPage++;
		getHealthInformations();
	}

	/**
	 * item事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 传递数据
		 Intent intent = new Intent(this, HealthDetailContentActivity.class);
		 Bundle bundle = new Bundle();
		 // Row positions are one ahead of newsListBeans indexes, e.g. position 1 opens the first
		 // bean.
		 bundle.putSerializable("bean", newsListBeans.get(position - 1));
		 intent.putExtras(bundle);
		 startActivity(intent);

	}

	/**
	 * 刷新
	 */
	private void noftifyData() {
		// Guards the case where a page-1 result supplied a null list.
		if (newsListBeans != null) {
			healthItemAdapter.setItemList(newsListBeans);
			healthItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 用于打开健康北京
	 */
	private void startApp() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			ComponentName cn = new ComponentName("com.healthy.beijing",
					"com.healthy.beijing.WelcomeAty");

			intent.setComponent(cn);
			// NEW_TASK starts the other app in its own task, as it is launched from outside its
			// package.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// This replaces the ACTION_MAIN action set on the constructor; the explicit component
			// still picks the target.
			intent.setAction(android.content.Intent.ACTION_VIEW);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// If the component cannot be started, for instance because it is not installed, the
			// catch falls back to the download link.
			downloadApp();
		}
	}

	/**
	 * 下载
	 */
	private void downloadApp() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://app.bj12320.org/Apk/HealthBeijingRen.apk"));
		startActivity(i);
	}

	/**
	 * 获取网络数据
	 */
	private void getHealthInformations() {
		Request request = RequestMaker.getInstance().getNewsRequest(
				currentPage, 10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<NewsResponse>() {
			public void onComplete(final NewsResponse result, String json) {
				// 刷新第一页前，先清除旧数据
				commonTopBar.dismissProgressBar();
				// The list is cleared before the result is checked, so a page-1 response that
				// doDealWithResult rejects still leaves the list empty.
				if (currentPage == 1)
					newsListBeans.clear();
				doDealWithResult(new IOnDealResult() {
					public void doResult() {
						if (currentPage == 1)
							newsListBeans = result.list;
						else
							newsListBeans.addAll(result.list);
					}
				}, result, result == null ? null : result.list, listview,currentPage, bAutoRequest);
				noftifyData();
				// After the first completion, later calls tell doDealWithResult that they are not
				// the automatic initial load.
				bAutoRequest = false;
			}
		});
	}

}
