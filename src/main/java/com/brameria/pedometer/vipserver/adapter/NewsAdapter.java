/*
 * Binds news records to rows of image, title, summary, post time and a marker icon. getView only
 * inflates or recycles the row, and fillData writes every field. The image address is the app's
 * image server address joined with the record's image path. When StringUtil.isNull reports that
 * path as empty, the launcher icon is shown instead.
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
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.util.StringUtil;

/**
 * News rows: image, title, summary, post time and the unread marker.
 */
public class NewsAdapter extends MyBaseAdapter<NewsListBean> {

	public NewsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.vipserver_news_item, null);
			holder.iv_img = (NetWorkImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
			holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		fillData(getItemList().get(position), holder);
		return convertView;
	}

	class ViewHolder {
		NetWorkImageView iv_img;
		TextView tv_title;
		TextView tv_content;
		TextView tv_posttime;
		ImageView iv_msg;
	}

	private void fillData(NewsListBean bean, ViewHolder holder) {
		holder.tv_title.setText(bean.title);
		holder.tv_content.setText(bean.summary);
		holder.tv_posttime.setText(bean.posttime);
		// 有阅读提醒且未读时显示红点
		holder.iv_msg.setVisibility(bean.isReadRemind == 1 && bean.readstauts == 0 ? View.VISIBLE : View.GONE);
		if (StringUtil.isNull(bean.img)) {
			holder.iv_img.setImageResource(R.drawable.ic_launcher);
		} else {
			// The record's img is appended as is to server_address_getimagefile from the app info,
			// so it has to be a path relative to that address.
			holder.iv_img.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + bean.img, R.drawable.ic_launcher, true);
		}
	}
}
