/*
 * Shows one exchanged prize by id. The id arrives in the launch Bundle, and getPrizeDetail
 * requests that prize. Its callback stores the prize and calls showView, which fills the image,
 * name, validity text and HTML description.
 */
package com.brameria.pedometer.vipserver.activity.award.prizeexchange;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 
 *兑换的奖品详情
 */
public class AwardDetailActivity extends BaseActivity {
	@ViewInject(R.id.commonTopBar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.tv_tital_awarddetail)
	private TextView tv_tital_awarddetail;
	@ViewInject(R.id.tv_timenum_awarddetail)
	private TextView tv_timenum_awarddetail;
	@ViewInject(R.id.web_content)
	private WebView web_content;
	@ViewInject(R.id.iv_top_awarddetail)
	private NetWorkImageView iv_top_awarddetail;

	private int prizeID;
	private PrizeListBean prize;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.awarddetail);
		ViewUtils.inject(this);
		// Read here, before initView sends the request; it is -1 when the Bundle lacks "prizeID",
		// and that -1 is still sent.
		prizeID = getIntent().getBundleExtra("bundle").getInt("prizeID", -1);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		commonTopBar.setTitle("奖品详情");
		commonTopBar.showProgressBar();
		getPrizeDetail(prizeID);
	}

	/**
	 * Does nothing while prize is null, so the views then keep their layout defaults.
	 */
	protected void showView() {
		if (prize != null) {
			// The image is requested only when a path exists, leaving the layout's image
			// otherwise.
			if(prize.imgs != null){
				iv_top_awarddetail.loadBitmap(softApplication.getAppInfo().server_address_getimagefile + "" + prize.imgs, R.drawable.things, true);
		 	}
			tv_tital_awarddetail.setText(prize.name);
			// prizeOrg must be a decimal integer string, since parseInt throws on null or other
			// text; the value 6 gets a fixed 36-months-from-activation text instead of a date.
			if(Integer.parseInt(prize.prizeOrg) == 6){
				tv_timenum_awarddetail.setText("自激活之日起36个月");
				}else{
			// An empty or null expirationtime shows nothing; otherwise it goes through
			// DateUtil.formatDate with the DateUtil.yyyyMMdd pattern.
			tv_timenum_awarddetail.setText(StringUtil.isNullOrEmpty(prize.expirationtime) ? "" : DateUtil.formatDate(DateUtil.yyyyMMdd, prize.expirationtime));
			}
			web_content.loadDataWithBaseURL(null, prize.productinfo, "text/html", "utf-8", null);
		}
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	private void getPrizeDetail(int prizeID) {
		Request request = RequestMaker.getInstance().awardDetailRequest(prizeID);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(final WeiNewsResponse result, String resultString) {
				// Closes the spinner started in initView before the result is checked.
				commonTopBar.dismissProgressBar();
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						prize = result.prize;
						showView();
					}
				}, result);
			}
		});

	}

}
