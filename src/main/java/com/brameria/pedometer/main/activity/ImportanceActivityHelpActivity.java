/*
 * Shows a page about a major event: the URL comes from the "url" extra, and a bundled asset page
 * is shown instead when no network is available.
 */
package com.brameria.pedometer.main.activity;

import android.os.Bundle;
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

public class ImportanceActivityHelpActivity extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.web_importance_help)
	private WebView web_importance_help;

	/**
	 * Stays null when the intent carries no extras.
	 */
	private String importanceActivityUrl;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.importance_activity_help_activity);
		// Must follow setContentView so the injected views are found in this layout.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setTitle("重大活动");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			importanceActivityUrl = bundle.getString("url");
		}
		// Offline, the passed URL is ignored and the bundled manual_activity.html asset is shown.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
			web_importance_help.loadUrl("file:///android_asset/manual_activity.html");
		} else {
			loadUrl();
		}
	}

	private void loadUrl() {
		// Caching is switched off so the event page is loaded fresh from the network on each
		// visit.
		web_importance_help.getSettings().setAppCacheEnabled(false);
		web_importance_help.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_importance_help.loadUrl(importanceActivityUrl);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
