/*
 * Fills message-list rows with a MessageCenterBean's title, post time and a read-state icon.
 * Inflated rows are reused through a ViewHolder stored in the row tag, so view lookups happen once
 * per row.
 */
package com.brameria.pedometer.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.main.bean.MessageCenterBean;

public class MessageCenterAdapter extends MyBaseAdapter<MessageCenterBean>
{

	public MessageCenterAdapter(Context context)
	{
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.message_center_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.iv_msg = (ImageView) convertView.findViewById(R.id.iv_msg);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast matches the adapter's type parameter, and position indexes the list kept by
		// MyBaseAdapter.
		MessageCenterBean bean = (MessageCenterBean) getItemList().get(position);
		fillData(bean, holder);
		return convertView;
	}

	private void fillData(MessageCenterBean bean, ViewHolder holder)
	{
		// A null entry leaves the row's views untouched.
		if (bean != null)
		{
			holder.title.setText(bean.title);
			holder.time.setText(bean.postTime);
			//isread为"1"表示未读，type为"1"表示重要消息
			if ("1".equals(bean.isread)) {
				// Four icons cover the combinations: the _no variants mark unread messages and the
				// _yes variants read ones, with the importance_ variant used when type is "1". For
				// example, isread "1" with type "1" shows importance_msg_no.
				holder.iv_msg.setImageResource("1".equals(bean.type)?R.drawable.importance_msg_no:R.drawable.msg_no);
			} else {
				holder.iv_msg.setImageResource("1".equals(bean.type)?R.drawable.importance_msg_yes:R.drawable.msg_yes);
			}
		}
	}

	class ViewHolder
	{
		TextView title;
		TextView time;
		ImageView iv_msg;
	}

}
