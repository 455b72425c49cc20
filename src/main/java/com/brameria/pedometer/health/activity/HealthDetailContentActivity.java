/*
 * Shows one news item in a WebView. The NewsListBean arrives in the intent extras under "bean".
 * initView requests the item's detail by id with the progress bar showing. On completion the bar
 * is dismissed and doDealWithResult gets a callback. That callback loads a page whose URL is built
 * from the server address and the bean id; the HealthDetailResponse content itself is not read.
 * Nothing is requested or loaded when no bean was passed.
 */
package com.brameria.pedometer.health.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.health.response.HealthDetailResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;

/**
 * 健康资讯内容
 * 
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class HealthDetailContentActivity extends BaseActivity {

	private CommonTopBar mainTitle;
	private WebView tv_content;
	private NewsListBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.health_deatil);

		
	}

	@Override
	public void dealLogicBeforeInitView() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The "bean" key matches the one HealthInformatinActivity uses when starting this screen;
		// initView and loadHtml both tolerate a null bean.
		bean = (NewsListBean) bundle.getSerializable("bean");

	}

	/**
	 * 装载网络上的静态页面
	 * 
	 * @param bean
	 */
	private void loadHtml(NewsListBean bean) {
		if (bean != null) {
			
			tv_content.getSettings().setJavaScriptEnabled(true);// 可用JS
			tv_content.getSettings().setSupportZoom(true); // 支持缩放
			tv_content.getSettings().setBuiltInZoomControls(true); // 支持手动缩放
			// URL is the server address, then "jkzx_", the id and ".html"; for example, id "12"
			// ends in "jkzx_12.html".
			tv_content.loadUrl(SoftApplication.softApplication.getAppInfo().server_address_getimagefile+"jkzx_"+bean.id+".html");
		}
	}
	
	@Override
	public void initView() {
		mainTitle = ((CommonTopBar) findViewById(R.id.main_title));
		mainTitle.setTitle("资讯详情");
		mainTitle.setRightToGone(false, false);
		tv_content = (WebView) findViewById(R.id.tv_content);
		if (bean != null) {
			mainTitle.showProgressBar();
			// Only the id is sent; the WebView later fetches the page by the same id on its own.
			loadHealthDetailContent(bean.id);
		}


	}

	/**
	 * 获取资讯内容数据
	 * 
	 * @param informationId
	 */
	private void loadHealthDetailContent(String informationId) {
		Request request = RequestMaker.getInstance().getHealthDetail(
				informationId);
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<HealthDetailResponse>() {
					@Override
					public void onComplete(HealthDetailResponse result,
							String json) {
						// The progress bar is dismissed before the result is handed on, so it
						// clears whatever doDealWithResult decides.
						mainTitle.dismissProgressBar();
						doDealWithResult(new IOnDealResult() {
							@Override
							public void doResult() {
								// 处理数据
								// 加载互联网的静态页面
								 loadHtml(bean);
							}
						}, result);
					}
				});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View paramView) {
	}

}
