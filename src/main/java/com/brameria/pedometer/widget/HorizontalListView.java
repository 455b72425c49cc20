package com.brameria.pedometer.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Row of adapter views that scrolls sideways; the views are rebuilt when the adapter's data
 * change.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fill();
	}

	private void fill() {
		mRow.removeAllViews();
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			View v = mAdapter.getView(i, null, mRow);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			mRow.addView(v, new LinearLayout.LayoutParams(lp != null ? lp.width : LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT));
		}
	}

	/** scrolls so that the item at position (or the last one, if there are fewer) is in view */
	public void setSelection(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				View v = mRow.getChildAt(Math.min(position, mRow.getChildCount() - 1));
				if (v != null) {
					smoothScrollTo(Math.max(0, v.getRight() - getWidth()), 0);
				}
			}
		});
	}
}
