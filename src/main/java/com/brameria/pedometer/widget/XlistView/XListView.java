/*
 * Adds a pull-down header and a load-more footer to a ListView and drives both from its own touch
 * handling. Dragging at the top grows the header's height, and dragging at the bottom grows the
 * footer's bottom padding, each by the finger travel divided by PULL_RATIO. On release past a
 * threshold, the listener's onRefresh or onLoadMore is called, and the header or footer slides
 * back by animation. The caller ends each phase with stopRefresh or stopLoadMore. Until then,
 * mRefreshing and mLoading stop a second refresh or load from starting.
 */
package com.brameria.pedometer.widget.XlistView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down-to-refresh header and a pull-up (or tap) to load more footer. The
 * header is always list position 0, so item positions are one greater than the data index.
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this value, so a 90-pixel drag moves the header or footer by 50
	 * pixels.
	 */
	private static final float PULL_RATIO = 1.8f;

	/**
	 * Height of the header's content, 60 dp, which is 120 pixels at density 2. Releasing with the
	 * header taller than this starts a refresh.
	 */
	private final int mHeaderContentHeight;
	/**
	 * Footer pull in pixels, 50 dp. Releasing beyond this starts a load.
	 */
	private final int mLoadDelta;
	/** the header's visible height grows as the list is pulled down */
	private final LinearLayout mHeader;
	private final TextView mHeaderHint;
	private final ProgressBar mHeaderProgress;
	/** the footer's bottom padding grows as the list is pulled up; its one child holds the hint */
	private final LinearLayout mFooter;
	private final TextView mFooterHint;
	private final ProgressBar mFooterProgress;
	private IXListViewListener mListener;
	private boolean mRefreshEnable = true;
	private boolean mLoadEnable;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mFooterAdded;
	/**
	 * -1 means no gesture is being tracked. A down sets it, and any action other than down or move
	 * resets it.
	 */
	private float mLastY = -1;
	/**
	 * Only one slide runs at a time: starting another slide, or touching down, cancels the one in
	 * progress.
	 */
	private ValueAnimator mAnim;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		mHeaderContentHeight = (int) (60 * d);
		mLoadDelta = (int) (50 * d);

		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderHint = new TextView(context);
		LinearLayout headerContent = row(context, mHeaderProgress, mHeaderHint);
		mHeader = new LinearLayout(context) {
			@Override
			protected void onMeasure(int widthSpec, int heightSpec) {
				// a list measures a child of height 0 unbounded: hold the header to its set height
				super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
			}
		};
		mHeader.setGravity(Gravity.BOTTOM);
		mHeader.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderContentHeight));
		// Starts at height 0, so the header stays hidden until it is pulled.
		mHeader.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeader, null, false);
		updateHeader();

		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterHint = new TextView(context);
		mFooter = new LinearLayout(context);
		mFooter.addView(row(context, mFooterProgress, mFooterHint), new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooter.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more starts off, and callers turn it on with setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	private static LinearLayout row(Context context, ProgressBar progress, TextView hint) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		// Ten dp of padding around the row, also used as the gap between the progress bar and the
		// hint.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		hint.setPadding(pad, 0, 0, 0);
		row.addView(progress);
		row.addView(hint);
		return row;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// added here so the footer follows any header views the caller adds
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		// Only the content is hidden, because with refresh off the touch code never grows the
		// header.
		mHeader.getChildAt(0).setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		if (!enable) {
			// Turning load off also clears an unfinished load, so a later stopLoadMore does
			// nothing.
			mLoading = false;
		}
		mFooter.getChildAt(0).setVisibility(enable ? View.VISIBLE : View.GONE);
		// Tapping follows the enable flag, and startLoadMore checks mLoadEnable as well.
		mFooter.setClickable(enable);
		updateFooter(0);
	}

	/** ends a refresh: the header slides away */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			updateHeader();
			resetHeader();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			updateFooter(0);
		}
	}

	private int headerHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative heights from dragging up are clamped to 0, and each change also updates the
		// hint text.
		mHeader.getLayoutParams().height = Math.max(0, height);
		mHeader.requestLayout();
		updateHeader();
	}

	private void updateHeader() {
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		// For example, at density 2 a header height of 130 pixels shows the release hint, while
		// 100 pixels shows the pull hint.
		mHeaderHint.setText(mRefreshing ? "正在加载..." : headerHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
	}

	private int footerPull() {
		return mFooter.getPaddingBottom();
	}

	private void setFooterPull(int pull) {
		// The pull is kept as bottom padding, with negative values clamped to 0, and the hint is
		// chosen from the unclamped value.
		mFooter.setPadding(0, 0, 0, Math.max(0, pull));
		updateFooter(pull);
	}

	private void updateFooter(int pull) {
		mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(mLoading ? "正在加载..." : pull > mLoadDelta ? "松开载入更多" : "查看更多");
	}

	private void startLoadMore() {
		if (mLoadEnable && !mLoading) {
			mLoading = true;
			updateFooter(0);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	/** slides the header back: to its content height while refreshing, else out of view */
	private void resetHeader() {
		int h = headerHeight();
		// For example, with a content height of 120 while refreshing: a header pulled to 200
		// slides to 120, and one at 80 stays where it is. When not refreshing, it slides to 0.
		int target = mRefreshing && h > mHeaderContentHeight ? mHeaderContentHeight : mRefreshing ? h : 0;
		slide(h, target, true);
	}

	private void resetFooter() {
		slide(footerPull(), 0, false);
	}

	private void slide(int from, int to, final boolean header) {
		// When both ends are equal nothing starts, and any slide already running is left alone.
		if (from == to) {
			return;
		}
		if (mAnim != null) {
			mAnim.cancel();
		}
		mAnim = ValueAnimator.ofInt(from, to);
		// Each frame goes through the same setters that dragging uses, so the hint text follows
		// the slide.
		mAnim.setDuration(400);
		mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				if (header) {
					setHeaderHeight(value);
				} else {
					setFooterPull(value);
				}
			}
		});
		mAnim.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down records the start and stops any slide, so the finger takes over from where
			// the animation left off.
			mLastY = ev.getRawY();
			if (mAnim != null) {
				mAnim.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked down starts tracking here, so its dy is 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the drag only while the header row is the first one shown, and only
			// once it is already open or the finger moves down.
			if (mRefreshEnable && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
				setHeaderHeight((int) (headerHeight() + dy / PULL_RATIO));
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (mLoadEnable && getLastVisiblePosition() == getCount() - 1 && (footerPull() > 0 || dy < 0)) {
				setFooterPull((int) (footerPull() - dy / PULL_RATIO));
			}
			break;
		default:
			// Up, cancel and any other action end the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// The flag is set before onRefresh is called, so a stopRefresh from inside the
				// callback takes effect.
				if (mRefreshEnable && !mRefreshing && headerHeight() > mHeaderContentHeight) {
					mRefreshing = true;
					updateHeader();
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// Runs whether or not a refresh started: the header settles at its content height
				// while refreshing, and otherwise hides.
				resetHeader();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (footerPull() > mLoadDelta) {
					// startLoadMore still checks that loading is enabled and not already running.
					startLoadMore();
				}
				resetFooter();
			}
			break;
		}
		// Events still pass to ListView, so its own scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Each callback starts a phase that the caller ends with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
