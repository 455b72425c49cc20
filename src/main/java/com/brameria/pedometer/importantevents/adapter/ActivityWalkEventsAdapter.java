/*
 * Binds ActivityListBean items to list rows using the view-holder pattern. getView inflates the
 * row layout only when no recycled view is offered, keeps its child views in a ViewHolder stored
 * as the row's tag, and then calls fillData to copy one bean into those views. Items come from
 * getItemList() in the base adapter, indexed by position. The image URL is the application's
 * image-file server address with the bean's image name appended.
 */
package com.brameria.pedometer.importantevents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.util.StringUtil;

public class ActivityWalkEventsAdapter extends MyBaseAdapter<ActivityListBean> {

	private Context mContext;

	public ActivityWalkEventsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A recycled row already carries the ViewHolder built when it was first inflated, so the
		// findViewById lookups run once per row view rather than on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_walk_events_item, null);
			vh = new ViewHolder();
			vh.iv_img = (NetWorkImageView) convertView.findViewById(R.id.iv_img);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_sponsor = (TextView) convertView.findViewById(R.id.tv_sponsor);
			vh.tv_join = (TextView) convertView.findViewById(R.id.tv_join);

			vh.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Position must be a valid index into the base adapter's item list.
		ActivityListBean data = getItemList().get(position);

		fillData(data, vh);

		return convertView;
	}

	private void fillData(ActivityListBean data, ViewHolder vh) {

		String url = (SoftApplication.softApplication.getAppInfo().server_address_getimagefile + data.image);
		vh.iv_img.loadBitmap(url, R.drawable.jiaocheng, true);
		vh.tv_title.setText(data.title);
		// A null or empty site shows a fixed text meaning that the activity has no address
		// restriction.
		vh.tv_address.setText(StringUtil.isNullOrEmpty(data.site) ? "无活动地址限制" : data.site);
		vh.tv_time.setText(data.startTime);
		vh.tv_endtime.setText(data.endTime);
		vh.tv_sponsor.setText(data.orgName);
		// number is an int, so it is turned into a String first; TextView.setText(int) would treat
		// it as a string resource ID.
		vh.tv_join.setText(data.number + "");
	}

	/**
	 * Caches the child views of one inflated row so that rebinding does not search the view tree
	 * again.
	 */
	class ViewHolder {
		NetWorkImageView iv_img;
		TextView tv_title;
		TextView tv_address;
		TextView tv_time;
		TextView tv_endtime;
		TextView tv_sponsor;
		TextView tv_join;
	}
}
