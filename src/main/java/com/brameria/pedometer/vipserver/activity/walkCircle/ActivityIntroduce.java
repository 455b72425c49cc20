/*
 * Shows a web page in a WebView under a title bar, with both the title and the page taken from the
 * launching intent's extras "name" and "html". The title bar's progress bar is shown before
 * loading starts. It is hidden when the page finishes or fails, or straight away when no network
 * is available.
 */
package com.brameria.pedometer.vipserver.activity.walkCircle;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActivityIntroduce extends BaseActivity{
	
	private String title;
	private String instruction;
	@ViewInject(R.id.main_title)private CommonTopBar main_title;
	@ViewInject(R.id.web_help)private WebView web_help;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.help);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// This hook fills title and instruction, which initView reads, so it must run first.
		// Without extras both fields stay null.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			title = bundle.getString("name");
			instruction = bundle.getString("html");
		}
		main_title.showProgressBar();
	}

	@Override
	public void initView() {
		main_title.setTitle(title);
		if (NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			loadUrl();
		} else {
			customToastDialog(getString(R.string.server_error));
			main_title.dismissProgressBar();
		}
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View view) {
		
	}
	
	@SuppressWarnings("deprecation")
	private void loadUrl(){
		web_help.setWebViewClient(webViewClient);
		// Caching is disabled so the page is fetched from the network on each visit.
		web_help.getSettings().setAppCacheEnabled(false);
		web_help.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The "html" extra is loaded as a URL, not as inline markup.
		web_help.loadUrl(instruction);
	}
	
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			main_title.dismissProgressBar();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			main_title.dismissProgressBar();
		}
	};
}
