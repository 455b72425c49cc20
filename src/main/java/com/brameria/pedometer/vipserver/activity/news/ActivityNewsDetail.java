/*
 * Shows one news item from the NewsListBean that ActivityNews passes in. initView sends a detail
 * request with the item's id and isReadRemind. Once doDealWithResult accepts the response, the
 * page is loaded into the WebView from a URL built from the server address and the id. For an
 * unread item that has a read reminder, it also sets result code 2001 and calls
 * softApplication.unreadNewsAndWechat. ActivityNews uses that result code to mark the row read.
 */
package com.brameria.pedometer.vipserver.activity.news;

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
import com.brameria.pedometer.vipserver.bean.NewsDetailResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityNewsDetail extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.web_content)
	private WebView web_content; // 数据

	private NewsListBean newsListBean;
	private boolean bNoReadWeiNews = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.news_detail);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Without a bundle, newsListBean stays null, so initView sends no request and loads no
		// page.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			newsListBean = (NewsListBean) bundle.getSerializable("bean");
		}
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("新闻资讯");
		if (newsListBean != null) {
			common_top_bar.showProgressBar();
			// True only for isReadRemind 1 together with readstauts 0; for example, readstauts 1
			// gives false, so items already read set no result.
			bNoReadWeiNews = newsListBean.isReadRemind == 1 && newsListBean.readstauts == 0 ? true : false;
			addBrowseNum(newsListBean.id, newsListBean.isReadRemind);
		}
	}

	private void addBrowseNum(String id, final int isReadRemind) {
		Request request = RequestMaker.getInstance().getNewsDetail(softApplication.getUser_2().user.uid, id,
				isReadRemind);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<NewsDetailResponse>() {

			@Override
			public void onComplete(NewsDetailResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						// Result code 2001 is the value ActivityNews checks in onActivityResult to
						// flag the clicked row as read.
						if (bNoReadWeiNews) {
							setResult(2001);
							softApplication.unreadNewsAndWechat();
						}
						// The page is loaded only from inside doResult, so the content appears
						// after the detail request has been handled.
						loadHtml(newsListBean);
					}

				}, result);
			}
		});

	}

	private void loadHtml(NewsListBean newsBean) {
		web_content.getSettings().setJavaScriptEnabled(true);
		web_content.getSettings().setSupportZoom(true);
		web_content.getSettings().setBuiltInZoomControls(true);
		// For id "15" the URL is server_address_getimagefile followed by xwzx_15.html.
		web_content.loadUrl(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + "xwzx_"
				+ newsBean.id + ".html");

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

}
