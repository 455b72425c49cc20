package com.brameria.pedometer.framework.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over an item list set by the caller; subclasses build the rows in getView.
 * setItemList does not notify, callers call notifyDataSetChanged or set the adapter again.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;

	private List<T> itemList;

	public MyBaseAdapter(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public List<T> getItemList() {
		return itemList;
	}

	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
