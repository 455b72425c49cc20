/*
 * Shows one news article. The tapped list bean arrives serialized in the launching bundle, and its
 * id is sent in a detail request. On a success code, a WebView loads a page whose URL is built
 * from the server address and that id. Only the response code is used; the shown content comes
 * from the loaded URL. initView depends on bean having been read in dealLogicBeforeInitView.
 */
package com.brameria.pedometer.vipserver.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.vipserver.bean.NewsDetailResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityNewsDetail extends BaseActivity {
	/**
	 * The extra key ActivityNews uses when it serializes the tapped bean.
	 */
	public static final String BEAN = "bean";
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	/**
	 * Found with findViewById in findViews rather than injected like the top bar.
	 */
	private WebView web_content;
	private NewsListBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.news_detail);
		findViews();
	}

	void findViews() {
		common_top_bar = (CommonTopBar) findViewById(R.id.common_top_bar);
		web_content = (WebView) findViewById(R.id.web_content);
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			bean = (NewsListBean) bundle.getSerializable(BEAN);
		}
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("新闻资讯");
		// With no bean, no request is made and only the title is shown.
		if (bean != null) {
			common_top_bar.showProgressBar();
			getData(bean.id);
		}
	}

	private void getData(String id) {
		Request request = RequestMaker.getInstance().getNewsDetail(id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<NewsDetailResponse>() {
			@Override
			public void onComplete(final NewsDetailResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						// Only code 0 loads the page. A null result or any other code leaves the
						// WebView empty, and the result still goes to doDealWithResult.
						if(result!=null&&result.code==0){
							loadHtml(bean);
						}
					}
				}, result);
			}
		});
	}

	/**
	 * Turns on JavaScript and zoom, then builds the URL as server address + "xwzx_" + id +
	 * ".html". For example, id "42" gives an address ending in "xwzx_42.html".
	 */
	void loadHtml(NewsListBean newsBean) {
		WebSettings webSettings = web_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web_content.getSettings().setSupportZoom(true);
		web_content.getSettings().setBuiltInZoomControls(true);
		String url = SoftApplication.softApplication.getAppInfo().server_address_getimagefile
				+ "xwzx_" + newsBean.id + ".html";
		web_content.loadUrl(url);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(android.view.View v) {

	}
}
