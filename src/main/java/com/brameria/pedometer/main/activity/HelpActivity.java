/*
 * Shows the help page: the copy bundled in the app assets when no network is available, otherwise
 * the page at SoftApplication.helpUrl.
 */
package com.brameria.pedometer.main.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HelpActivity extends BaseActivity {

	@ViewInject(R.id.main_title)
	private CommonTopBar main_title;
	@ViewInject(R.id.web_help)
	private WebView web_help;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.help);
		// Injection fills the annotated fields and must follow setContentView, since the views are
		// looked up in the layout just set.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		main_title.setTitle("帮助");
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			web_help.loadUrl("file:///android_asset/help.html");
		} else {
			loadUrl();
		}
	}

	private void loadUrl() {
		// Both the application cache and the HTTP cache are turned off, so each visit fetches the
		// page from the network.
		web_help.getSettings().setAppCacheEnabled(false);
		web_help.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_help.loadUrl(SoftApplication.helpUrl);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
