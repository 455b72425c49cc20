/*
 * Binds a list of ItemBean posts to list rows, showing each post's title, formatted post time and
 * content. getView reuses an inflated row through the ViewHolder kept in the row's tag and fills
 * it from the item at the given position. It also rebinds the row's add button so that a tap
 * reports that position to the listener set through setOnClickJoinActivityListener.
 */
package com.brameria.pedometer.vipserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class MorePostAdapter extends MyBaseAdapter<ItemBean> {
	private Context mContext;
	/**
	 * Optional callback for the add button; it stays null until setOnClickJoinActivityListener is
	 * called, and taps are ignored while it is null.
	 */
	private OnClickJoinActivityListener onClickJoinActivityListener;

	public MorePostAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.vipserver_step_circle_more__item, null);
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.image_add = (ImageView) convertView.findViewById(R.id.image_add); 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The button listener is created on every bind, not once per holder, because a recycled
		// row may now show another position, and the final position captured here must match it.
		if (!CommonUtil.isListEmpty(getItemList())) {
			ItemBean bean = getItemList().get(position);
			if (bean != null) {
				fillData(bean, holder);
			}
			holder.image_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickJoinActivityListener!=null){
						onClickJoinActivityListener.OnClickJoinActivity(position);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView txt_title, txt_date,txt_content;
		ImageView image_add;
	}

	private void fillData(ItemBean bean, ViewHolder holder) {
		if (bean != null) {
			holder.txt_title.setText(bean.title);
			// posttime is shown through DateUtil using the pattern constant yyyy_MM_dd_HHmmss.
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
