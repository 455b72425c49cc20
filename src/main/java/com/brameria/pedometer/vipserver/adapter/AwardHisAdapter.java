/*
 * Fills award_his_item rows from ItemBean records, reusing recycled rows through a ViewHolder kept
 * in the view tag. fillData shows the title as the name, along with the content, a date
 * reformatted with DateUtil's yyyyMMdd pattern, and the comment count.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class AwardHisAdapter extends MyBaseAdapter<ItemBean> implements View.OnClickListener
{

	public AwardHisAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// The layout is inflated and its four text views are looked up only when no recycled row
		// is given. Later calls read them back from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = View.inflate(mContext, R.layout.award_his_item, null);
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
		holder.txt_content.setText(itemBean.content);
		// A null or empty posttime leaves the time blank instead of being passed to
		// DateUtil.formatDate.
		holder.txt_time.setText(StringUtil.isNullOrEmpty(itemBean.posttime) ? "" : DateUtil.formatDate(DateUtil.yyyyMMdd, itemBean.posttime));
		holder.txt_comment_count.setText(itemBean.commentnum);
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
