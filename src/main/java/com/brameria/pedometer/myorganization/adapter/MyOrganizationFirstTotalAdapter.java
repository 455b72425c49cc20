/*
 * List adapter for per-unit member statistics. Each row shows a unit's name, its registered member
 * count against its total, and an arrow whose visibility depends on orgType. setIsAdmin changes
 * only how row 0 looks: in bold when the flag is 1. Row views are reused through a ViewHolder tag.
 */
package com.brameria.pedometer.myorganization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.myorganization.bean.MyOrganizationFirstTotalBean;

/**
 * 工会组织注册会员统计: unit name, registered members against the unit's total, and an arrow on
 * units that have sub-units ("JZGS_01" and "XZJD" have none).
 */
public class MyOrganizationFirstTotalAdapter extends MyBaseAdapter<MyOrganizationFirstTotalBean> {

	/**
	 * Defaults to 0, so row 0 stays normal until setIsAdmin(1) is called.
	 */
	private int mIsAdmin;

	public MyOrganizationFirstTotalAdapter(Context context) {
		super(context);
	}

	/**
	 * 1 for an admin, whose list starts with the district summary row.
	 */
	public void setIsAdmin(int isAdmin) {
		mIsAdmin = isAdmin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.myorganization_first_total_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_normal_today = (TextView) convertView.findViewById(R.id.tv_normal_today);
			holder.tv_normal_month = (TextView) convertView.findViewById(R.id.tv_normal_month);
			holder.iv_normal_month = (ImageView) convertView.findViewById(R.id.iv_normal_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrganizationFirstTotalBean bean = getItemList().get(position);
		holder.tv_name.setText(bean.orgName);
		// Set on every bind, not just for row 0, because a recycled view keeps its paint's bold
		// flag.
		holder.tv_name.getPaint().setFakeBoldText(mIsAdmin == 1 && position == 0);
		holder.tv_normal_today.setText("注册会员:" + bean.count);
		holder.tv_normal_month.setText("总人数:" + bean.orgTotal);
		// INVISIBLE rather than GONE keeps the arrow's space, so the counts line up on every row.
		holder.iv_normal_month.setVisibility("JZGS_01".equals(bean.orgType) || "XZJD".equals(bean.orgType) ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_normal_today;
		TextView tv_normal_month;
		ImageView iv_normal_month;
	}
}
