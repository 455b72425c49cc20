/*
 * Binds NewsListBean items to list rows inflated from a layout. Each row's views are looked up
 * once and kept in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 * getView takes the item at the given position from getItemList and hands it to fillData, which
 * writes the title and post time. When an image path is present, fillData also loads a rewritten
 * form of that path from the application's image server address.
 */
package com.brameria.pedometer.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.health.bean.NewsListBean;

public class HealthItemAdapter extends MyBaseAdapter<NewsListBean>
{

	public HealthItemAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.activity_health_detail, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_posttime = (TextView) convertView.findViewById(R.id.tv_posttime);
			holder.iv_img = (NetWorkImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		NewsListBean newsListBean = getItemList().get(position);
		fillData(newsListBean, holder);
		return convertView;
	}

	private void fillData(NewsListBean newsListBean, ViewHolder holder)
	{
		holder.tv_title.setText(newsListBean.title);
		if (!TextUtils.isEmpty(newsListBean.posttime))
		{
			holder.tv_posttime.setText(newsListBean.posttime);
		}
		else
		{
			// Recycled rows arrive holding the previous item's time, so an empty time must be
			// cleared explicitly.
			holder.tv_posttime.setText("");
		}
		if (!TextUtils.isEmpty(newsListBean.img))
		{
			// The last four characters are taken as the file extension.
			String picForm = newsListBean.img.substring(newsListBean.img.length() - 4, newsListBean.img.length());
			// The path is cut ten characters short and the extension is re-appended, e.g.
			// "p/1_s_100.jpg" (13 chars) becomes "p/1" + ".jpg" = "p/1.jpg"; a path shorter than
			// ten characters makes substring throw.
			String bigImg = newsListBean.img.substring(0, newsListBean.img.length() - 10) + picForm;
			holder.iv_img.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + bigImg, R.drawable.default_avatar, true);
		}
	}

	class ViewHolder
	{
		NetWorkImageView iv_img;

		TextView tv_title;

		TextView tv_posttime;

		TextView tv_content;
	}
}
