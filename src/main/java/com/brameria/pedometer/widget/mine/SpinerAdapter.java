package com.brameria.pedometer.widget.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.adapter.MyBaseAdapter;

/**
 * Rows of the dropdown list in SpinerPopWindow: one text each.
 */
public class SpinerAdapter extends MyBaseAdapter<String> {

	public SpinerAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: View.inflate(mContext, R.layout.myspiner_item_layout, null));
		tv.setText(getItemList().get(position));
		return tv;
	}
}
