/*
 * Adapter that fills rows from ItemBean entries, showing only each item's title in a single text
 * view. Rows are inflated once and then recycled through a holder kept in the view's tag.
 */
package com.brameria.pedometer.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;
import com.brameria.pedometer.vipserver.bean.ItemBean;

public class StepCircleAdapter extends MyBaseAdapter<ItemBean> {
	public StepCircleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when the list has none to recycle; otherwise the cached
		// holder saves repeated findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.stepcircle_item, null);

			holder = new Holder();
			holder.tv_right = (TextView) convertView.findViewById(R.id.item_tv_right);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ItemBean item = getItemList().get(position);
		// A null entry skips the text update and the row is returned as it is.
		if (item != null) {

			holder.tv_right.setText((item.title));
		}
		return convertView;
	}

	class Holder {
		TextView tv_right;
	}
}
