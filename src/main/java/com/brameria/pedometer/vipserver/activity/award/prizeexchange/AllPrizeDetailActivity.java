/*
 * Displays one prize handed over by AllPrizeActivity: its image, name, period label and HTML
 * description, with no network request of its own.
 */
package com.brameria.pedometer.vipserver.activity.award.prizeexchange;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.vipserver.bean.AllPrizeBean;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 * 奖品详情
 */
public class AllPrizeDetailActivity extends BaseActivity {
	@ViewInject(R.id.commonTopBar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.tv_tital_awarddetail)
	private TextView tv_tital_awarddetail;
	@ViewInject(R.id.web_content)
	private WebView web_content;
	@ViewInject(R.id.iv_top_awarddetail)
	private NetWorkImageView iv_top_awarddetail;
	@ViewInject(R.id.tv_txt_dingwei)
	private TextView tv_txt_dingwei;

	private AllPrizeBean bean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.allprizedetail);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Precondition: the launching Intent carries a Bundle extra named "bundle" that holds the
		// serialized prize under "bean"; the cast throws if another type is stored there.
		bean = (AllPrizeBean) getIntent().getBundleExtra("bundle").getSerializable("bean");
	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品详情");
		// With no prize, every view keeps its layout default.
		if (bean != null) {
			// The empty string forces string concatenation of the image server address and the
			// prize's image path.
			iv_top_awarddetail.loadBitmap(softApplication.getAppInfo().server_address_getimagefile + "" + bean.imgs, R.drawable.things, true);
			tv_tital_awarddetail.setText(bean.name);
			// prizeType 1, 2 and 3 map to the month, quarter and year labels; any other value
			// leaves the layout's text unchanged.
			if (bean.prizeType == 1) {
				tv_txt_dingwei.setText("月奖励");
			} else if (bean.prizeType == 2) {
				tv_txt_dingwei.setText("季度奖励");
			} else if (bean.prizeType == 3) {
				tv_txt_dingwei.setText("年度奖励");
			}
			// Renders productinfo as an HTML string; with a null base URL, relative links inside
			// it have no base to resolve against.
			web_content.loadDataWithBaseURL(null, bean.productinfo, "text/html", "utf-8", null);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

}
