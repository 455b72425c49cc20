/*
 * A panel showing the current user's avatar, name, sex icon, ranking and credits, inflated from a
 * layout into this LinearLayout. Identity and scores are filled separately: setUserInfo sets the
 * avatar, name and icon, while setRankAndCredits sets the numbers or placeholder texts. Either one
 * can be refreshed alone, and neither touches the views the other sets.
 */
package com.brameria.pedometer.rank.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.rank.bean.MyRankingInfoBean;

/**
 * 个人排名详情
 * 
 * ClassName: RankUserInfoView 
 *
 */
public class RankUserInfoView extends LinearLayout{

	private Activity mActivity;
	
	
	private NetWorkImageView niv_personal_header;
	/**
	 * 我的名字
	 */
	private TextView tv_myname;
	
	/**
	 * 我的积分数字
	 */
	private TextView tv_mycredits;
	
	/**
	 * 我的积分下面的"积分"两个字
	 */
	private TextView tv_mycredits_below;
	
	/**
	 * 我的排名数字
	 */
	private TextView tv_myranking;
	
	/**
	 * 我的排名后面的"名"字
	 */
	private TextView tv_myranking_behind;

	/**
	 * 我的排名下面的"排名"两个字
	 */
	private TextView tv_myranking_below;
	
	private ImageView iv_sex;
	

	
	public RankUserInfoView(Context context) {
		this(context, null);
	}

	public RankUserInfoView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public RankUserInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity, since this cast fails on any other Context.
		mActivity = (Activity) context;
		mActivity.getLayoutInflater().inflate(R.layout.rank_userinfo_view, this,true);
		init();
	}

	private void init() {
		niv_personal_header = (NetWorkImageView) findViewById(R.id.niv_personal_header);
		tv_myname = (TextView) findViewById(R.id.tv_myname);
		tv_mycredits = (TextView) findViewById(R.id.tv_mycredits);
		tv_mycredits_below = (TextView) findViewById(R.id.tv_mycredits_below);
		tv_myranking = (TextView) findViewById(R.id.tv_myranking);
		tv_myranking_behind = (TextView) findViewById(R.id.tv_myranking_behind);
		tv_myranking_below = (TextView) findViewById(R.id.tv_myranking_below);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);

	}
	
	/**
	 * 设置用户信息
	 * @param userInfo
	 */
	public void setUserInfo(UserInfo userInfo)
	{
		if(null != userInfo){
			// Sex 0 picks the male drawable and any other value picks the female one. A null
			// userInfo leaves all three views as they were.
			iv_sex.setBackgroundResource(userInfo.sex == 0?R.drawable.male:R.drawable.female);
			tv_myname.setText(userInfo.username);
			// The raw img value goes through SoftApplication's getSmallImg before NetWorkImageView
			// loads it.
			niv_personal_header.loadBitmap(SoftApplication.softApplication.getSmallImg(userInfo.img), R.drawable.default_avatar, true);
		}
	}
	
	/**
	 * 设置排名和积分
	 * @param myRankingInfoBean
	 */
	public void setRankAndCredits(MyRankingInfoBean myRankingInfoBean)
	{
		
		if(null != myRankingInfoBean)
		{
			// Missing values are shown differently for the two scores. A missing ranking hides the
			// number and its suffix and puts "暂无排名" in the label below. Missing credits hide the
			// label and put "暂无积分" in the number view itself.
			if(!TextUtils.isEmpty(String.valueOf(myRankingInfoBean.ranking)))
			{
				tv_myranking.setText(myRankingInfoBean.ranking);
				// The views are made visible again here because an earlier call may have hidden
				// them.
				tv_myranking.setVisibility(View.VISIBLE);
				tv_myranking_behind.setVisibility(View.VISIBLE);
				tv_myranking_below.setVisibility(View.VISIBLE);
				// The label text is reset because the no-ranking branch overwrites it with the
				// placeholder.
				tv_myranking_below.setText("排名");
			}else
			{
				tv_myranking.setVisibility(View.GONE);
				tv_myranking_behind.setVisibility(View.GONE);
				tv_myranking_below.setText("暂无排名");
			}
				
			if(!TextUtils.isEmpty(String.valueOf(myRankingInfoBean.credits))){
			
				tv_mycredits.setText(myRankingInfoBean.credits);
				tv_mycredits_below.setVisibility(View.VISIBLE);
			}else
			{
				tv_mycredits_below.setVisibility(View.GONE);
				tv_mycredits.setText("暂无积分");
			}
		}else
		{
			// A null bean shows both placeholders. tv_myranking_below keeps its current
			// visibility, and only its text changes.
			tv_mycredits_below.setVisibility(View.GONE);
			tv_myranking.setVisibility(View.GONE);
			tv_myranking_behind.setVisibility(View.GONE);
			tv_myranking_below.setText("暂无排名");
			tv_mycredits.setText("暂无积分");
		}
	}
	
	
}
