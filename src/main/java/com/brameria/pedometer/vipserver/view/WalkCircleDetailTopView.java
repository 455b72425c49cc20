/*
 * Header view for a walking circle's detail screen. setData copies the logo, creator name,
 * creation time, post count, circle name and description from a WalkingCircleOrgBean into the
 * inflated views. setData does not touch the sign view; its background, visibility and
 * clickability come only from the setSign methods. setName and setNum let the caller overwrite
 * values that setData wrote.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;

public class WalkCircleDetailTopView extends LinearLayout
{
	private NetWorkImageView tv_img;
	private TextView tv_name;
	private TextView tv_num;
	private TextView tv_time;
	private TextView tv_sign;
	private TextView tv_circle_name;
	private TextView tv_circle_desc;
	private WalkingCircleOrgBean mBean;
	private Activity mContext;
	
	public WalkCircleDetailTopView(Context context)
	{
		this(context, null);
	}
	
	public WalkCircleDetailTopView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public WalkCircleDetailTopView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Requires an Activity context. Its inflater adds the layout's views as children of this
		// view before initView looks them up.
		mContext = (Activity)context;
		mContext.getLayoutInflater().inflate(R.layout.walkcircledetail_topview, this,true);
		initView();
	}
	
	private void initView()
	{
		tv_img = (NetWorkImageView)findViewById(R.id.tv_img);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_num = (TextView)findViewById(R.id.tv_num);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_sign = (TextView)findViewById(R.id.tv_sign);
		tv_circle_name = (TextView)findViewById(R.id.tv_circle_name);
		tv_circle_desc = (TextView)findViewById(R.id.tv_circle_desc);
	}

	public void setData(WalkingCircleOrgBean bean)
	{
		mBean = bean;
		
		tv_img.loadBitmap(SoftApplication.softApplication.getSmallImg(mBean.orgLogo),R.drawable.default_avatar, true);
		tv_name.setText(mBean.realName);
		tv_time.setText(mBean.orgCreateTime);
		// The empty-string concatenation turns postNum into a String, so setText receives text. If
		// an int were passed directly, setText would treat the value as a resource id.
		tv_num.setText(""+mBean.postNum);
		tv_circle_name.setText(mBean.orgName);
		tv_circle_desc.setText(mBean.orgNote);
	}
	
	public void setSignBackgroundResource(int res)
	{
		tv_sign.setBackgroundResource(res);
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setSignVisibility(int visible)
	{
		tv_sign.setVisibility(visible);
	}
	
	public void setName(String name)
	{
		tv_name.setText(name);
	}
	
	public void setNum(String num)
	{
		tv_num.setText(num);
	}
	
	/**
	 * Only changes clickability; this class sets no click listener on the sign.
	 */
	public void setSignClickable(boolean clickable)
	{
		tv_sign.setClickable(clickable);
	}
}
