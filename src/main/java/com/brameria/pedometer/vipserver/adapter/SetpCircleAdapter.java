/*
 * Shows posts as list rows split into two groups, with a label at the first row of each group, and
 * opens a list of more posts when a label is tapped. devidePosition is the index where the second
 * group begins, and getView uses it with the row position to decide whether the label shows and
 * which tag number it carries. Tapping a label starts ActivityMorePost with that number under the
 * key "tag". Tapping the add button reports the row position to the optional join listener.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.vipserver.activity.stepcircle.ActivityMorePost;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class SetpCircleAdapter extends MyBaseAdapter<ItemBean> {
	private Context mContext;
	private OnClickJoinActivityListener onClickJoinActivityListener;
	/**
	 * Index of the first row of the second group; it defaults to 0 until setDevidePosition is
	 * called.
	 */
	private int devidePosition;

	public void setDevidePosition(int devidePosition) {
		this.devidePosition = devidePosition;
	}

	public SetpCircleAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.vipserver_step_circle_item, null);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.image_add = (ImageView) convertView.findViewById(R.id.image_add);
			holder.txt_tag = (TextView) convertView.findViewById(R.id.txt_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!CommonUtil.isListEmpty(getItemList())) {
			ItemBean bean = getItemList().get(position);
			if (bean != null) {
				fillData(bean, holder);
				// Section headers: tag 0 marks the newest posts, tag 1 the hot posts starting at devidePosition
				if (devidePosition == 0) {
					// With devidePosition 0 there is no first group, so only row 0 shows a label,
					// and it carries tag 1.
					if (position == 0) {
						holder.txt_tag.setVisibility(View.VISIBLE);
						holder.txt_tag.setText("热门");
						holder.txt_tag.setTag(1);
					} else {
						// Hiding is needed on every other row because a recycled row may still
						// show the label from its previous position.
						holder.txt_tag.setVisibility(View.GONE);
					}
				} else {
					// Example with devidePosition 5: row 0 gets tag 0, row 5 gets tag 1, and rows
					// 1 to 4 and 6 onward hide the label.
					if (position == 0) {
						holder.txt_tag.setVisibility(View.VISIBLE);
						holder.txt_tag.setText("最新");
						holder.txt_tag.setTag(0);
					} else if (position == devidePosition) {
						holder.txt_tag.setVisibility(View.VISIBLE);
						holder.txt_tag.setText("热门");
						holder.txt_tag.setTag(1);
					} else {
						holder.txt_tag.setVisibility(View.GONE);
					}
				}
			}
		}
		holder.txt_tag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast relies on the tag set above; a label is made visible, and so tappable,
				// only in the same branches that give it a tag.
				int tag = (Integer) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putInt("tag", tag);
				CommonUtil.skip(context, ActivityMorePost.class, bundle);
			}
		});
		// Rebound on each call so the captured position follows the row's current item.
		holder.image_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickJoinActivityListener != null) {
					onClickJoinActivityListener.OnClickJoinActivity(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView txt_title, txt_date, txt_content, txt_tag;
		ImageView image_add;
	}

	private void fillData(ItemBean bean, ViewHolder holder) {
		if (bean != null) {
			holder.txt_title.setText(bean.title);
			holder.txt_date.setText(DateUtil.formatDate(DateUtil.yyyy_MM_dd_HHmmss, bean.posttime));
			holder.txt_content.setText(bean.content);
		}
	}

	public void setOnClickJoinActivityListener(OnClickJoinActivityListener onClickJoinActivityListener) {
		this.onClickJoinActivityListener = onClickJoinActivityListener;
	}

	public interface OnClickJoinActivityListener {
		void OnClickJoinActivity(int position);
	}

}
