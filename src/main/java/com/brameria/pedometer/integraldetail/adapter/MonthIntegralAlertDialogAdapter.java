package com.brameria.pedometer.integraldetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.integraldetail.bean.MonthIntegralAlertDialogBean;

/**
 * Calendar cells of the month dialog: the day number and that day's kilometres. A day that
 * reached the basic 3 km shows in the completed colour, any other day in the not-completed one;
 * padding cells stay blank.
 */
public class MonthIntegralAlertDialogAdapter extends MyBaseAdapter<MonthIntegralAlertDialogBean> {

	public MonthIntegralAlertDialogAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.month_integral_detail_date_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MonthIntegralAlertDialogBean bean = getItemList().get(position);
		holder.date.setText(bean.date == null ? "" : bean.date);
		holder.data.setText(bean.miles == null ? "" : bean.miles);
		if (bean.date != null) {
			boolean completed = bean.miles != null && Double.parseDouble(bean.miles.replace(',', '.')) >= 3;
			holder.date.setTextColor(mContext.getResources().getColor(completed ? R.color.alert_completed : R.color.alert_no_completed));
			holder.data.setTextColor(mContext.getResources().getColor(R.color.alert_miles));
		}
		return convertView;
	}

	class ViewHolder {
		TextView date;
		TextView data;
	}
}
