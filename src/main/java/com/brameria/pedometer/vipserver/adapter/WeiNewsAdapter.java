/*
 * Fills news rows from WeiNewsBean items, reusing each inflated row through a ViewHolder stored as
 * its tag. For each row fillData sets the title, summary and time, shows a marker image only for
 * items flagged for a read reminder and not yet read, and loads the item picture from the server
 * or falls back to the launcher icon.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.WeiNewsBean;

public class WeiNewsAdapter extends MyBaseAdapter<WeiNewsBean> {
	
	public WeiNewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.weinews_detail_item, null);
			holder.iv_item_weinews = (NetWorkImageView) convertView
					.findViewById(R.id.iv_item_weinews);
			
			holder.tv_title_item_weinews = (TextView) convertView
					.findViewById(R.id.tv_title_item_weinews);
			holder.tv_context_item_weinews = (TextView) convertView
					.findViewById(R.id.tv_context_item_weinews);
			holder.tv_time_item_weinews = (TextView) convertView
					.findViewById(R.id.tv_time_item_weinews);
			
			holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WeiNewsBean bean = getItemList().get(position);
		fillData(bean, holder);
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView iv_item_weinews;
		TextView tv_title_item_weinews;
		TextView tv_context_item_weinews;
		TextView tv_time_item_weinews;
		ImageView iv_msg;
	}

	private void fillData(WeiNewsBean bean, ViewHolder holder) {
		holder.tv_title_item_weinews.setText(bean.title);
		holder.tv_context_item_weinews.setText(bean.summary);
		holder.tv_time_item_weinews.setText(bean.posttime);
		// Example: isReadRemind 1 with readstauts 0 shows iv_msg; readstauts 1, or any other
		// isReadRemind value, hides it with GONE.
		holder.iv_msg.setVisibility(bean.isReadRemind == 1 && bean.readstauts == 0?View.VISIBLE:View.GONE);
		// With no img the launcher icon is set directly, which also replaces any picture a
		// recycled row was showing; otherwise the server image prefix plus img is loaded with the
		// launcher icon as fallback.
		if(StringUtil.isNull(bean.img))
		{
			holder.iv_item_weinews.setImageResource(R.drawable.ic_launcher);
		}else
		{
			holder.iv_item_weinews.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile	+bean.img, R.drawable.ic_launcher, true);
		}
	}
}
