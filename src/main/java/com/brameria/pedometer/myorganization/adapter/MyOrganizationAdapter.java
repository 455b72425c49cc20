/*
 * List adapter for the user's organisations; each row shows a bean's name, its total members and
 * its members using the app. Row views are inflated once and reused through a ViewHolder tag.
 */
package com.brameria.pedometer.myorganization.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.myorganization.bean.MyOrganizationBean;

/**
 * 我所属的组织: name, number of members and of members using the app.
 */
public class MyOrganizationAdapter extends MyBaseAdapter<MyOrganizationBean> {

	public MyOrganizationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the three text fields only for a new row; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.my_orgazation_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_usepeople = (TextView) convertView.findViewById(R.id.tv_usepeople);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrganizationBean bean = getItemList().get(position);
		holder.tv_name.setText(bean.orgName);
		// Counts are joined to fixed labels by string concatenation, so the bean values are
		// printed as they are.
		holder.tv_number.setText("总人数:" + bean.orgTotal);
		holder.tv_usepeople.setText("使用人数:" + bean.usePeople);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_number;
		TextView tv_usepeople;
	}
}
