/*
 * Turns a list of ItemBean records into rows of the vipserver_activity_item layout for an Android
 * list, reusing recycled row views through a ViewHolder stored as the view's tag. getView takes
 * the bean at the given position from the base adapter's item list, and fillData copies its fields
 * into the four text views.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class ActivityAdapter extends MyBaseAdapter<ItemBean> implements View.OnClickListener 
{

	public ActivityAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its views are looked up and cached in the holder.
		if (convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = View.inflate(mContext, R.layout.vipserver_activity_item, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_comment_count = (TextView) convertView.findViewById(R.id.txt_comment_count);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		ItemBean itemBean = getItemList().get(position);
		fillData(itemBean, holder);
		return convertView;
	}

	private void fillData(ItemBean itemBean, ViewHolder holder)
	{
		// Both txt_content here and txt_name below are filled from title.
		holder.txt_content.setText(itemBean.title);
		// A null or empty posttime shows as blank, and a null or empty commentnum shows as "0".
		holder.txt_time.setText(StringUtil.isNullOrEmpty(itemBean.posttime) ? "" : itemBean.posttime);
		holder.txt_comment_count.setText(StringUtil.isNullOrEmpty(itemBean.commentnum) ? "0" : itemBean.commentnum);
		holder.txt_name.setText(itemBean.title);
	}

	@Override
	public void onClick(View v)
	{
	}

	class ViewHolder
	{
		TextView txt_name;
		TextView txt_content;
		TextView txt_time;
		TextView txt_comment_count;
	}
}
