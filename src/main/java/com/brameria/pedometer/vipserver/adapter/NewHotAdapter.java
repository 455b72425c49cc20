/*
 * Binds circle records to rows that show a logo, name, note, creation time and post count, and
 * reuses rows through a tagged holder. The logo is loaded into a network image view, with a
 * default avatar drawable passed along in the same call.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;

/**
 * 最新最热圈子: logo, name, note, creation time and post count.
 */
public class NewHotAdapter extends MyBaseAdapter<WalkingCircleOrgBean> {

	public NewHotAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.new_hot_item, null);
			holder.tv_img = (NetWorkImageView) convertView.findViewById(R.id.tv_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalkingCircleOrgBean bean = getItemList().get(position);
		// The logo value goes through the application's getSmallImg to form the address that is
		// loaded, and default_avatar is passed as the fallback image argument.
		holder.tv_img.loadBitmap(SoftApplication.softApplication.getSmallImg(bean.orgLogo), R.drawable.default_avatar, true);
		holder.tv_name.setText(bean.orgName);
		holder.tv_content.setText(bean.orgNote);
		holder.tv_time.setText(bean.orgCreateTime);
		// Joining with an empty string turns the count into text. Passing a plain int to setText
		// would be read as a string resource id instead.
		holder.tv_num.setText("" + bean.postNum);
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView tv_img;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		TextView tv_num;
	}
}
