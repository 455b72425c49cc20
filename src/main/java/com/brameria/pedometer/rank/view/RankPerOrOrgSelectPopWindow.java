/*
 * A popup as wide as the screen for choosing whether rankings cover a person or one of three
 * organization levels. Picking the personal entry, or country, company or block, reports an int
 * type to the listener. Tapping the organization row only expands or collapses the sub-list of
 * those three levels inside the popup. Construction inflates the layout, sizes the window and lets
 * an outside tap close it, then wires the entries.
 */
package com.brameria.pedometer.rank.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.pedometerUtil;

/**
 * 
 * ClassName: RankPerOrOrgSelectPopWindow 
 * Function:  个人或组织排名选择弹出窗
 *
 */
public class RankPerOrOrgSelectPopWindow extends PopupWindow implements View.OnClickListener{

	private Context mContext;
	
	private View view;
	
	/**
	 * 切换显示为个人
	 */
	private TextView tv_personal;
	
	/**
	 * 切换显示为组织
	 */
	private RelativeLayout rl_orginazation;
	
	/**
	 * 组织下包含的国家 公司 城区
	 */
	private LinearLayout ll_organization;
	
	/**
	 * 国家
	 */
	private TextView tv_country;
	
	
	/**
	 * 公司
	 */
	private TextView tv_company;
	
	
	/**
	 * 城区
	 */
	private TextView tv_block;
	
	/**
	 * A divider whose visibility onClick keeps opposite to the organization sub-list.
	 */
	private View line;
	
	private IRankPerOrOrgSelectPopWindowClickListener iRankPerOrOrgSelectPopWindowClickListener;
	
	public RankPerOrOrgSelectPopWindow(Context context) {
		mContext = context;
		view = View.inflate(mContext, R.layout.rank_perororg_select_pop_window, null);
		setContentView(view);
		// The context must be an Activity for this cast.
		setWidth(pedometerUtil.getScreenWidth((Activity) mContext));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);// 设置外部触摸有效
		setFocusable(true);
		
		init();
	}

	private void init() {
		tv_personal = (TextView) view.findViewById(R.id.tv_personal);
		rl_orginazation = (RelativeLayout) view.findViewById(R.id.rl_orginazation);
		ll_organization = (LinearLayout) view.findViewById(R.id.ll_organization);
		tv_country = (TextView) view.findViewById(R.id.tv_country);
		tv_company = (TextView) view.findViewById(R.id.tv_company);
		tv_block = (TextView) view.findViewById(R.id.tv_block);
		line = view.findViewById(R.id.line);
		
		tv_personal.setOnClickListener(this);
		rl_orginazation.setOnClickListener(this);
		tv_country.setOnClickListener(this);
		tv_company.setOnClickListener(this);
		tv_block.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Type codes: 0 personal, 1 country, 2 company, 3 block. The organization row itself sends
		// nothing to the listener.
		switch (v.getId()) {
		case R.id.tv_country:
			iRankPerOrOrgSelectPopWindowClickListener.onPersonOrOrganizationClick(1);
			break;
		case R.id.tv_company:
			iRankPerOrOrgSelectPopWindowClickListener.onPersonOrOrganizationClick(2);
			break;
		case R.id.tv_block:
			iRankPerOrOrgSelectPopWindowClickListener.onPersonOrOrganizationClick(3);
			break;
		case R.id.tv_personal:
			iRankPerOrOrgSelectPopWindowClickListener.onPersonOrOrganizationClick(0);
			break;
		case R.id.rl_orginazation:
			// isShown is also false while the popup is not on screen, so this toggle relies on the
			// popup being shown. Example: the list is GONE, a tap sets it VISIBLE, isShown then
			// returns true and the divider goes GONE; a second tap reverses both.
			ll_organization.setVisibility(ll_organization.isShown()?View.GONE:View.VISIBLE);
			line.setVisibility(!ll_organization.isShown()?View.VISIBLE:View.GONE);
			break;
		}
	}
	
	public interface IRankPerOrOrgSelectPopWindowClickListener
	{
		void onPersonOrOrganizationClick(int type);
	}
	
	public void setRankPerOrOrgSelectPopWindowClickListener(IRankPerOrOrgSelectPopWindowClickListener iRankPerOrOrgSelectPopWindowClickListener)
	{
		this.iRankPerOrOrgSelectPopWindowClickListener = iRankPerOrOrgSelectPopWindowClickListener;
	}
}
