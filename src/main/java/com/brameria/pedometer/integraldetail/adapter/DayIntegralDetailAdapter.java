/*
 * Shows a list of strings as a three-column table in which each cell draws its own border lines
 * from its position. A cell in the third column, outside the first row and with text other than
 * "0", gets a click icon, and clicking it reports that row's first-column string to the registered
 * listener. Unless the integral type is 1, every cell has its icon hidden and is made
 * non-clickable.
 */
package com.brameria.pedometer.integraldetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;

public class DayIntegralDetailAdapter extends MyBaseAdapter<String> {

	private OnClickMonthDetailListener onClickMonthDetailListener;
	/**
	 * Only the value 1 allows cell clicks; the default 0 leaves every cell non-clickable until
	 * setIntegralType(1) is called.
	 */
	private int mIntegralType;

	public DayIntegralDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.integral_detail_item,
					null);
			holder = new ViewHolder();
			holder.tv_table = (TextView) convertView
					.findViewById(R.id.tv_table);
			holder.up_line = convertView.findViewById(R.id.up_line);
			holder.down_line = convertView.findViewById(R.id.down_line);
			holder.left_line = convertView.findViewById(R.id.left_line);
			holder.right_line = convertView.findViewById(R.id.right_line);
			holder.iv_click = (ImageView) convertView
					.findViewById(R.id.iv_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position indexes the item list directly, so the list must be laid out row by row,
		// three items per row.
		final String detailBean = getItemList().get(position);
		fillData(detailBean, holder, position);
		return convertView;
	}

	private void fillData(final String detailBean,ViewHolder holder, final int position) {

		holder.tv_table.setTextColor(mContext.getResources().getColor(R.color.black));
		holder.tv_table.setTextSize(12);
		holder.tv_table.setText(detailBean);

		// With 9 items, the top line shows on positions 0 to 2, the left line on 0, 3 and 6, and
		// the right line on 2, 5 and 8. The bottom line shows on 6, 7 and 8, because 9 - 6 = 3 <
		// 4.
		holder.up_line.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
		holder.left_line.setVisibility(position % 3 == 0 ? View.VISIBLE : View.GONE);
		holder.right_line.setVisibility(position != 0 && (position + 1) % 3 == 0 ? View.VISIBLE : View.GONE);
		holder.down_line.setVisibility(getItemList().size() - position < 4 ? View.VISIBLE : View.GONE);

		// For position 5, the click reports item 3, the first cell of the same row; position > 2
		// keeps the first row from ever being clickable.
		if (position % 3 == 2 && !detailBean.equals("0") && position > 2) {
			holder.iv_click.setVisibility(View.VISIBLE);
			holder.tv_table.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != onClickMonthDetailListener) {
						onClickMonthDetailListener.onClickMonthDetail(getItemList().get(position - 2));
					}
				}
			});
		} else {
			holder.iv_click.setVisibility(View.INVISIBLE);
			holder.tv_table.setOnClickListener(null);
		}

		// This runs after the branch above so it overrides it; setOnClickListener makes the view
		// clickable, and setClickable(false) turns that off again.
		if (mIntegralType != 1) {
			holder.iv_click.setVisibility(View.INVISIBLE);
			holder.tv_table.setClickable(false);
		}
	}

	class ViewHolder {
		public TextView tv_table;
		public ImageView iv_click;
		public View up_line;
		public View down_line;
		public View left_line;
		public View right_line;
	}

	public void setIntegralType(int type) {
		mIntegralType = type;
	}

	public void setOnClickMonthDetailListener(OnClickMonthDetailListener listener) {
		onClickMonthDetailListener = listener;
	}

	public interface OnClickMonthDetailListener {
		void onClickMonthDetail(String month);
	}
}
