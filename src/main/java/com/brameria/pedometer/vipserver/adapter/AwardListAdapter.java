/*
 * Binds ItemBean records to rows built from the vipserver_awarddescactivity_item layout, holding
 * the looked-up text views in a ViewHolder attached as the row's tag. getView reuses that holder
 * for recycled rows, and fillData writes the title, content, formatted post time and comment
 * count.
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

public class AwardListAdapter extends MyBaseAdapter<ItemBean> implements View.OnClickListener {

	public AwardListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up only when the list passes no convertView
		// to reuse.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(mContext, R.layout.vipserver_awarddescactivity_item, null);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_comment_count = (TextView) convertView.findViewById(R.id.txt_comment_count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ItemBean itemBean = getItemList().get(position);
		fillData(itemBean, holder);
		return convertView;
	}

	private void fillData(ItemBean itemBean, ViewHolder holder) {
		holder.txt_content.setText(itemBean.content);
		// A null or empty posttime is shown as blank; anything else goes through
		// DateUtil.formatDate with the yyyyMMdd pattern.
		holder.txt_time.setText(StringUtil.isNullOrEmpty(itemBean.posttime) ? "" : DateUtil.formatDate(DateUtil.yyyyMMdd, itemBean.posttime));
		holder.txt_comment_count.setText(itemBean.commentnum);
		holder.txt_name.setText(itemBean.title);
	}

	@Override
	public void onClick(View v) {
	}

	class ViewHolder {
		TextView txt_name;
		TextView txt_content;
		TextView txt_time;
		TextView txt_comment_count;
	}
}
