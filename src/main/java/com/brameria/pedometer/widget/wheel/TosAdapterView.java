package com.brameria.pedometer.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * ViewGroup showing the items of an adapter with one of them selected; reports the selection to
 * an OnItemSelectedListener.
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {
	protected T mAdapter;
	protected int mSelectedPosition;
	private OnItemSelectedListener mOnItemSelectedListener;

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/** tells the listener about the item now selected, shown by view */
	protected void fireSelected(View view) {
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(this, view, mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}
}
