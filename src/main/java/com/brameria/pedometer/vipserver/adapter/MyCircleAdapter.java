/*
 * Shows the user's walking circles as a list in which sentinel entries act as section headers.
 * getView reuses rows through a ViewHolder. An orgCreateUserId of -1 or -2 turns the row into a
 * header label with the content area hidden, while any other value shows the circle's name and
 * creation time.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;

public class MyCircleAdapter extends MyBaseAdapter<WalkingCircleOrgBean> {

	public MyCircleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.my_circle, null);
			holder.rl_show = (RelativeLayout) view.findViewById(R.id.rl_show);
			holder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.line = (View) view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// On an empty list the recycled or new view is returned without binding anything.
		if (!CommonUtil.isListEmpty(getItemList())) {
			WalkingCircleOrgBean bean = getItemList().get(position);
			if (bean != null) {
				// -1 marks the header for circles the user published and -2 the header for circles
				// the user joined; they carry no circle data of their own.
				if (bean.orgCreateUserId == -1) {
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag.setText("我发布的圈子");
					holder.rl_show.setVisibility(View.GONE);
				} else if (bean.orgCreateUserId == -2) {
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag.setText("我参与的圈子");
					holder.rl_show.setVisibility(View.GONE);
				} else {
					// Both visibilities are set on every bind because a recycled row may last have
					// been a header.
					holder.rl_show.setVisibility(View.VISIBLE);
					holder.tv_tag.setVisibility(View.GONE);
					fillData(bean, holder);
				}
			}
		}
		return view;
	}

	private void fillData(WalkingCircleOrgBean bean, ViewHolder holder) {
		holder.tv_name.setText(bean.orgName);
		holder.tv_time.setText(bean.orgCreateTime);
	}

	class ViewHolder {
		RelativeLayout rl_show;
		TextView tv_tag;
		TextView tv_name, tv_time;
		View line;
	}
}
