/*
 * Binds circle records to rows showing the circle's name and a network image. The image address is
 * the image server address joined with orgCard, and the erweima drawable is the fallback. Rows
 * reuse a tagged holder, so views are looked up only when a row is first inflated.
 */
package com.brameria.pedometer.walkcard.adapter;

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
 * 走步圈名片: each created circle with its name and its QR card image (orgCard), which others
 * scan to join.
 */
public class WalkCircleCardAdapter extends MyBaseAdapter<WalkingCircleOrgBean> {

	public WalkCircleCardAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.walk_circle_card_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_erweima = (NetWorkImageView) convertView.findViewById(R.id.iv_erweima);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalkingCircleOrgBean bean = getItemList().get(position);
		holder.tv_name.setText(bean.orgName);
		// The card is requested again on every bind, so a recycled row switches to the current
		// circle's image.
		holder.iv_erweima.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + bean.orgCard, R.drawable.erweima, true);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		NetWorkImageView iv_erweima;
	}
}
