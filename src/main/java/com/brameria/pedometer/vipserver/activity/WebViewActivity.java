/*
 * Shows a web page whose address comes from the launching intent's "url" extra, in a WebView under
 * a top bar. initView does all the work, and the other lifecycle hooks are left empty.
 */
package com.brameria.pedometer.vipserver.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;

public class WebViewActivity extends BaseActivity {

	private CommonTopBar common_top_bar;

	private WebView wb_activity;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.webview_activity);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar = (CommonTopBar) findViewById(R.id.common_top_bar);
		wb_activity = (WebView) findViewById(R.id.wb_activity);

		// With no "url" extra nothing is configured or loaded, and the WebView stays blank.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			// 打开网页
			wb_activity.getSettings().setJavaScriptEnabled(true);
			wb_activity.getSettings().setBuiltInZoomControls(true);
			wb_activity
					.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			wb_activity.loadUrl(url);
			wb_activity.setWebViewClient(new WebViewClient() {
				// Loading the clicked link into this same view and returning true keeps navigation
				// inside this activity instead of handing the link to another app.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 在页面中点击链接的时候，可以跳转到下一个页面，依然在我们自己的WebView中。
					view.loadUrl(url);
					return true;
				}
			});
		}

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
