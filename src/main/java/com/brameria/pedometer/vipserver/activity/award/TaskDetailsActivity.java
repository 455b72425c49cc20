/*
 * Shows one task's detail text by rendering HTML taken from the intent extras.
 */
package com.brameria.pedometer.vipserver.activity.award;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Shows the detail of one task. It hides the top bar's right-hand items and sets the title. It
 * then reads the "taskContent" string extra, which TaskAdvanceActivity puts there, and renders it
 * as HTML into the text view through Html.fromHtml. When the intent carries no extras, the text
 * view keeps its layout default.
 */
public class TaskDetailsActivity extends BaseActivity {

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.tv_taskdetail)
	private TextView tv_taskdetail;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.task_detail_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("任务详情");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) { 
			/**
			 * 取Html标签格式文本显示：Html.fromHtml()
			 * */
			String html = bundle.getString("taskContent");
			tv_taskdetail.setText(Html.fromHtml(html));
		}
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}

}
