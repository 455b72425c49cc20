package com.brameria.pedometer.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Vertical strip of adapter views centred on the selected item. It scrolls by drag and fling,
 * always comes to rest with an item in the centre, and reports that item as selected. With
 * setScrollCycle(true) the items repeat endlessly.
 */
public class TosGallery extends TosAdapterView<Adapter> {
	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFling;
	private final ArrayList<View> mScrap = new ArrayList<View>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};
	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				moveTo(mScroller.getCurrY() / (float) mItemHeight);
				postOnAnimation(this);
			} else {
				settle();
			}
		}
	};
	private boolean mScrollCycle;
	/** height of one item, taken from the first item's measure */
	int mItemHeight;
	/** scroll position in items: strip position i is centred when mPos == i */
	private float mPos;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;
	private VelocityTracker mVelocity;

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinFling = vc.getScaledMinimumFlingVelocity();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		removeAllViewsInLayout();
		mScrap.clear();
		mItemHeight = 0;
		setSelection(0);
		requestLayout();
	}

	public void setScrollCycle(boolean cycle) {
		mScrollCycle = cycle;
		requestLayout();
	}

	/** centres the item at position without telling the listener */
	public void setSelection(int position) {
		stopFling();
		mPos = mSelectedPosition = position;
		fill();
	}

	private int count() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** the adapter index shown at strip position i, or -1 for none */
	private int indexAt(int i) {
		int n = count();
		if (mScrollCycle && n > 0) {
			return (i % n + n) % n;
		}
		return i >= 0 && i < n ? i : -1;
	}

	private View obtain(int index, int width) {
		View v = mAdapter.getView(index, mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1), this);
		LayoutParams lp = v.getLayoutParams();
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		if (mItemHeight == 0 && count() > 0) {
			View v = obtain(0, w - getPaddingLeft() - getPaddingRight());
			mItemHeight = v.getMeasuredHeight();
			mScrap.add(v);
		}
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			// five rows when the layout leaves the height open
			int want = 5 * mItemHeight + getPaddingTop() + getPaddingBottom();
			h = mode == MeasureSpec.AT_MOST ? Math.min(h, want) : want;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fill();
	}

	/** lays out the views of the items in sight for the current scroll position */
	private void fill() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			mScrap.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		if (count() > 0 && right > left && mItemHeight > 0) {
			float centre = getHeight() / 2f;
			int first = (int) Math.floor(mPos - centre / mItemHeight - 0.5f);
			int last = (int) Math.ceil(mPos + centre / mItemHeight + 0.5f);
			for (int i = first; i <= last; i++) {
				int index = indexAt(i);
				if (index < 0) {
					continue;
				}
				View v = obtain(index, right - left);
				LayoutParams lp = v.getLayoutParams();
				addViewInLayout(v, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
				int top = Math.round(centre + (i - mPos - 0.5f) * mItemHeight);
				v.layout(left, top, right, top + mItemHeight);
			}
		}
		invalidate();
	}

	private void moveTo(float pos) {
		mPos = mScrollCycle ? pos : Math.max(0, Math.min(count() - 1, pos));
		fill();
	}

	private void stopFling() {
		removeCallbacks(mFlingRunnable);
		mScroller.forceFinished(true);
	}

	private void snapTo(int i) {
		if (!mScrollCycle) {
			i = Math.max(0, Math.min(count() - 1, i));
		}
		int cur = Math.round(mPos * mItemHeight);
		mScroller.startScroll(0, cur, 0, i * mItemHeight - cur, 250);
		postOnAnimation(mFlingRunnable);
	}

	private void fling(float velocity) {
		int cur = Math.round(mPos * mItemHeight);
		int min = mScrollCycle ? Integer.MIN_VALUE / 2 : 0;
		int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (count() - 1) * mItemHeight;
		mScroller.fling(0, cur, 0, (int) velocity, 0, 0, min, max);
		// stop exactly on an item
		mScroller.setFinalY(Math.round(mScroller.getFinalY() / (float) mItemHeight) * mItemHeight);
		postOnAnimation(mFlingRunnable);
	}

	/** once the strip rests: selects the centred item and tells the listener if it changed */
	private void settle() {
		int index = indexAt(Math.round(mPos));
		if (index < 0) {
			return;
		}
		mPos = index;
		fill();
		if (index != mSelectedPosition) {
			mSelectedPosition = index;
			View selected = null;
			int centre = getHeight() / 2;
			for (int i = 0; i < getChildCount(); i++) {
				View c = getChildAt(i);
				if (c.getTop() <= centre && centre < c.getBottom()) {
					selected = c;
				}
			}
			fireSelected(selected);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (count() == 0 || mItemHeight == 0) {
			return false;
		}
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopFling();
			mDownY = mLastY = y;
			mDragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				mLastY = y;
			}
			if (mDragging) {
				moveTo(mPos - (y - mLastY) / mItemHeight);
				mLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			float v = -mVelocity.getYVelocity();
			if (!mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// a tap brings the tapped item to the centre
				snapTo(Math.round(mPos + (y - getHeight() / 2f) / mItemHeight));
			} else if (mDragging && Math.abs(v) > mMinFling) {
				fling(v);
			} else {
				snapTo(Math.round(mPos));
			}
			mVelocity.recycle();
			mVelocity = null;
			break;
		}
		return true;
	}
}
