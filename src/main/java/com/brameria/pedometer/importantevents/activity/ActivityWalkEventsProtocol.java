/*
 * Shows the activity disclaimer in a WebView and, when the top-bar agree text is tapped, sends an
 * apply request for the activity passed as "bean". The outcome is handed back to the calling
 * screen through setResult, and then the screen finishes.
 */
package com.brameria.pedometer.importantevents.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.ApplyResponse;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 重大活动活动免责条款（com.brameria.pedometer.importantevents）
 */
public class ActivityWalkEventsProtocol extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
	
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar commonTopBar;
	@ViewInject(R.id.web_content)
	private WebView web_content;
	
	private ActivityListBean mBean;
	/**
	 * RESULTCODE is sent with setResult on both success and failure. The caller reads the outcome
	 * from the "result" extra, not from the code.
	 */
	private static int RESULTCODE = 1;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_walk_events_protocal);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The intent must carry the "bean" extra, because applyActivity reads its activityId.
		mBean = (ActivityListBean) getIntent().getSerializableExtra("bean");
	}

	@Override
	public void initView() {
		commonTopBar.setTitle("活动免责条款");
		commonTopBar.setRightToGone(false, true);
		commonTopBar.setHeaderRightText("同意");
		commonTopBar.setOnClickRightTxtListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// 缓存模式：不使用缓存，始终从网络上取数据
		web_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_content.loadUrl("http://static.example/activity/hdmztk.html");
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickRightTxt() {
		// A progress dialog is shown before applyActivity starts the network request.
		showProgressDialog("请求中...");
		applyActivity();
	}
	
	/**
	 * 申请活动
	 */
	private void applyActivity(){
		Request request = RequestMaker.getInstance().getApply(mBean.activityId, Integer.valueOf(softApplication.getUser_2().user.uid), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ApplyResponse>() {

			@Override
			public void onComplete(final ApplyResponse result, String errMsg) {
				doDealWithResult(new IOnDealResult() {
					@Override
					public void doResult() {
						// A code of 0 counts as a successful application. Any other code returns
						// an empty result, and the server message is shown after finish has been
						// called.
						if(result.code ==0){
							requestEnd(true);
						}else{
							requestEnd(false);
							customToastDialog(result.msg);
						}
					}
				}, result);
			}
		});
	}
	
	private void requestEnd(boolean isAgree){
		Intent i = new Intent(ActivityWalkEventsProtocol.this,ActivityWalkEventsDetail.class);
		// The "result" extra holds the agree label on success and an empty string otherwise, so
		// the receiving screen can tell the two apart by that string.
		i.putExtra("result",isAgree?"同意":"");
		setResult(RESULTCODE, i);
		finish();
	}
}
