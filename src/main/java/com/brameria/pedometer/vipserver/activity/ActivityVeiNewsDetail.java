/*
 * Shows one item from the second news list. The WeiNewsBean is read in initView directly from the
 * intent's extras under "bean", not from a nested "bundle". Its numeric id is sent in a detail
 * request. On code 0, a WebView loads a server URL built from that id with the "xxwx_" prefix.
 */
package com.brameria.pedometer.vipserver.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.vipserver.bean.WeiNewsBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsDetailResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityVeiNewsDetail extends BaseActivity {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.iv_weinews_detail)
	private ImageView iv_weinews_detail;
	@ViewInject(R.id.web_content)
	private WebView web_content;
	/**
	 * Set in initView. loadHtml receives it through a parameter of the same name.
	 */
	private WeiNewsBean newsBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.weinews_detail_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(true, false);
		common_top_bar.setTitle("新鲜微讯");
		Intent intent = getIntent();
		// Requires the launching intent to carry extras holding a WeiNewsBean under "bean".
		// ActivityWeiNews supplies one under that key.
		newsBean = (WeiNewsBean) intent.getExtras().getSerializable("bean");
		if(newsBean!=null){
			common_top_bar.showProgressBar();
			// The id is numeric here and is turned into text for the request, e.g. 7 becomes "7".
			getData(String.valueOf(newsBean.id));
		}
	}

	private void getData(String id){
		Request request = RequestMaker.getInstance().getWeiNewsDetail(id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsDetailResponse>() {
			@Override
			public void onComplete(final WeiNewsDetailResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
					// Only code 0 loads the page. Anything else leaves the WebView blank.
					if(result!=null&&result.code==0){
						loadHtml(newsBean);
					}
					}
				}, result);
			}
		});
	}
	/**
	 * The URL is server address + "xxwx_" + id + ".html". For example, id 7 gives an address
	 * ending in "xxwx_7.html".
	 */
	void loadHtml(WeiNewsBean newsBean) {
		WebSettings webSettings = web_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web_content.getSettings().setSupportZoom(true);
		web_content.getSettings().setBuiltInZoomControls(true);
		String url = SoftApplication.softApplication.getAppInfo().server_address_getimagefile
				+"xxwx_"+newsBean.id+".html";
		web_content.loadUrl(url);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
