/*
 * Opens one news item. It reads the news bean from the intent and asks the server for its detail.
 * When the server answers with code 0, it loads the item's HTML page into the WebView. If the item
 * was unread and flagged for read reminders, it also sets result 2000 and updates the
 * application's unread state.
 */
package com.brameria.pedometer.vipserver.activity.weinews;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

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

@SuppressLint("SetJavaScriptEnabled")
public class ActivityVeiNewsDetail extends BaseActivity {

	@ViewInject(R.id.web_content)
	private WebView web_content;
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	private WeiNewsBean newsBean;
	private boolean bNoReadWeiNews = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.weinews_detail_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Reads the bean without checking the bundle. A null bean skips all loading in initView.
		newsBean = (WeiNewsBean) getIntent().getBundleExtra("bundle").getSerializable("bean");
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("新鲜微讯");
		if (newsBean != null) {

			common_top_bar.showProgressBar();
			
			// The item counts as unread only when read reminders are on (isReadRemind 1) and it is
			// not yet read (readstauts 0).
			bNoReadWeiNews = (newsBean.isReadRemind==1 && newsBean.readstauts==0)?true:false;
			addBrowseNum(String.valueOf(newsBean.id),newsBean.isReadRemind);
		}
	}

	private void addBrowseNum(String id,int isReadRemind) {

		Request request = RequestMaker.getInstance().getWeiNewsDetail(softApplication.getUser_2().user.uid, id,isReadRemind);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsDetailResponse>() {

			@Override
			public void onComplete(WeiNewsDetailResponse result, String resultString) {

				// The progress bar is dismissed before the result is checked, so it closes on
				// failed responses too.
				common_top_bar.dismissProgressBar();
				
				doDealWithResult(new IOnDealResult() {

					@Override
					public void doResult() {
						if (result != null && result.code == 0) {
							
							if (bNoReadWeiNews) {
								// ActivityWeiNews reacts to result code 2000 by marking the opened
								// item read.
								setResult(2000);
								softApplication.unreadNewsAndWechat();
							}

							loadHtml(newsBean);
						}
					}
				}, result);
			}
		});
	}

	private void loadHtml(WeiNewsBean newsBean) {
		web_content.getSettings().setJavaScriptEnabled(true);
		web_content.getSettings().setSupportZoom(true);
		web_content.getSettings().setBuiltInZoomControls(true);
		// The URL is the image-file server address plus "xxwx_", the item id and ".html". For
		// example, id 57 ends in xxwx_57.html.
		web_content.loadUrl(SoftApplication.softApplication.getAppInfo().server_address_getimagefile +"xxwx_"+newsBean.id+".html");
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
	}

}
