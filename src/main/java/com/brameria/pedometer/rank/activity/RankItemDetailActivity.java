/*
 * Shows the personal details of one ranking entry. setContentLayout reads a serialized RankingList
 * from the launching intent, and initView then fills the header, text and icon views from its
 * fields. Any empty field is shown with a fixed placeholder text instead.
 */
package com.brameria.pedometer.rank.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.rank.bean.RankingList;
import com.brameria.pedometer.widget.mine.CommonTopBar;

/**
 * @功能描述：排行页面，单项
 */
public class RankItemDetailActivity extends BaseActivity {

	private CommonTopBar commonTopBar;
	private RankingList bean;

	@Override
	public void setContentLayout() {
		// The launching intent must carry a RankingList under the key "bean", because initView
		// reads its fields without a null check.
		bean = (RankingList) getIntent().getExtras().getSerializable("bean");
		setContentView(R.layout.rank_item_detail);
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		commonTopBar.setTitle("个人信息");
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		NetWorkImageView niv_head = (NetWorkImageView) findViewById(R.id.niv_head);
		TextView tv_username = (TextView) findViewById(R.id.tv_username);
		TextView tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
		TextView tv_wei_hei = (TextView) findViewById(R.id.tv_wei_hei);
		ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
		TextView tv_brithday = (TextView) findViewById(R.id.tv_brithday);
		TextView tv_credits = (TextView) findViewById(R.id.tv_credits);
		TextView tv_zuji = (TextView) findViewById(R.id.tv_zuji);

		tv_username.setText(!TextUtils.isEmpty(bean.username)?bean.username:"暂无数据");
		// The credits value appears twice: here with a label prefix, and on its own in tv_credits
		// further down.
		tv_jifen.setText(!TextUtils.isEmpty(bean.credits)?"积分："+bean.credits:"暂无数据");
		// Height and weight appear only as a pair, for example "170cm/60kg". If either one is
		// empty, the placeholder is shown.
		if (!TextUtils.isEmpty(bean.height) && !TextUtils.isEmpty(bean.weight)) {
			tv_wei_hei.setText(bean.height + "cm/" + bean.weight + "kg");
		} else {
			tv_wei_hei.setText("暂无数据");
		}
		// Only the codes "0" and "1" choose a label and icon. Any other value, including null,
		// shows the placeholder and leaves the icon unchanged.
		if ("0".equals(bean.sex) && !TextUtils.isEmpty(bean.sex)) {
			tv_sex.setText("男");
			iv_sex.setImageResource(R.drawable.male);
		} else if ("1".equals(bean.sex) && !TextUtils.isEmpty(bean.sex)) {
			tv_sex.setText("女");
			iv_sex.setImageResource(R.drawable.female);
		} else {
			tv_sex.setText("暂无数据");
		}
		// A non-empty birthday must be at least 11 characters long, since substring(0, 11) keeps
		// only the first 11.
		tv_brithday.setText(!TextUtils.isEmpty(bean.brithday)?bean.brithday.substring(0, 11):"暂无数据");
		// miles are stored in metres; shown in km truncated to one decimal
		tv_zuji.setText(!TextUtils.isEmpty(bean.miles)?(int) (Float.parseFloat(bean.miles)/100F)/10.0F+"km":"暂无数据");
		tv_credits.setText(!TextUtils.isEmpty(bean.credits)?bean.credits:"暂无数据");
		// The small-image URL is built from bean.img, and default_avatar is passed to loadBitmap
		// as the fallback image.
		niv_head.loadBitmap(softApplication.getSmallImg(bean.img),
				R.drawable.default_avatar, true);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
