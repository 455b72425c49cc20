/*
 * Shows one prize's picture, name, reward period and HTML description, all taken from the
 * AllPrizeBean that the prize list passed in. findView reads the bean while it looks up the views,
 * and initView fills them only when a bean was found.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.vipserver.bean.AllPrizeBean;
import com.brameria.pedometer.widget.mine.CommonTopBar;

public class AllPrizeDetailActivity extends BaseActivity {
	private CommonTopBar commonTopBar;

	private NetWorkImageView iv_top_awarddetail;

	private TextView tv_tital_awarddetail;

	private TextView tv_txt_dingwei;

	private WebView web_content;

	private AllPrizeBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.allprizedetail);
		findView();
	}

	private void findView() {
		// Expects the intent to carry a Bundle under the key "bundle" that holds a serializable
		// "bean".
		bean = (AllPrizeBean) getIntent().getBundleExtra("bundle")
				.getSerializable("bean");
		commonTopBar = (CommonTopBar) findViewById(R.id.commonTopBar);
		iv_top_awarddetail = (NetWorkImageView) findViewById(R.id.iv_top_awarddetail);
		tv_tital_awarddetail = (TextView) findViewById(R.id.tv_tital_awarddetail);
		tv_txt_dingwei = (TextView) findViewById(R.id.tv_txt_dingwei);
		web_content = (WebView) findViewById(R.id.web_content);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品详情");
		if (bean != null) {

			// bean.imgs is appended to the configured image-file server address to form the image
			// URL.
			iv_top_awarddetail.loadBitmap(softApplication.getAppInfo().server_address_getimagefile+bean.imgs, R.drawable.things, true);
			tv_tital_awarddetail.setText(bean.name);
			// prizeType 1, 2 and 3 label the prize as monthly, quarterly or yearly; any other
			// value leaves the label as the layout set it.
			if (bean.prizeType == 1) {
				tv_txt_dingwei.setText("月奖励");
			} else if (bean.prizeType == 2) {
				tv_txt_dingwei.setText("季度奖励");
			} else if (bean.prizeType == 3) {
				tv_txt_dingwei.setText("年度奖励");
			}
			// With a null base URL, the product description string is rendered directly as HTML.
			web_content
					.loadDataWithBaseURL(null, bean.productinfo, "text/html", "utf-8", null);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}
}
