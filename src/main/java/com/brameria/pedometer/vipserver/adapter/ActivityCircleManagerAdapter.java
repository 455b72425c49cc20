/*
 * Binds each circle record in the adapter's item list to a row of three text fields: the name, the
 * note and the creation time, each shown as given. Rows are reused through a holder kept in the
 * view's tag, so the lookups by id run only when a row is first inflated.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;

/**
 * 圈子管理列表: the circles the user created, with name, note and creation time.
 */
public class ActivityCircleManagerAdapter extends MyBaseAdapter<WalkingCircleOrgBean> {

	public ActivityCircleManagerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the item layout and caches its three text views, while a recycled row
		// brings back the holder it was tagged with.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_circle_manager_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalkingCircleOrgBean bean = getItemList().get(position);
		holder.tv_title.setText(bean.orgName);
		holder.tv_content.setText(bean.orgNote);
		holder.tv_time.setText(bean.orgCreateTime);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
	}
}
