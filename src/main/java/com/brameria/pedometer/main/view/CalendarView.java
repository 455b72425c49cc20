/*
 * Custom view that draws a seven-column month grid: a week-day header row over six week rows,
 * starting on the Sunday on or before the 1st. mMonth holds the month shown and every cell date is
 * derived from it by dayAt, both when drawing and when mapping a touch back to a day. Touches set
 * mStart and mEnd, which onDraw shades as a range; the range is ordered and reported to the
 * listener only when the finger lifts. clickLeftMonth and clickRightMonth move mMonth and return
 * the new label for the caller to display.
 */
package com.brameria.pedometer.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历: a week-day header and six weeks of days around one month. A tap picks a day; with
 * setSelectMore(true) a drag picks a span of days. The listener hears of each pick.
 */
public class CalendarView extends View {
	/**
	 * Sunday first, matching the column offset computed in dayAt.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/** first day of the month shown, at midnight */
	private final Calendar mMonth = Calendar.getInstance();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mSelectMore;
	/**
	 * The day first touched in the current gesture; passed to the listener as is, even when the
	 * range is swapped.
	 */
	private Date mDownDate;
	/**
	 * mStart and mEnd may be in either order during a drag and are ordered only on ACTION_UP.
	 */
	private Date mStart;
	private Date mEnd;
	private OnItemClickListener mListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		setCalendarData(new Date());
	}

	public void setSelectMore(boolean selectMore) {
		mSelectMore = selectMore;
	}

	public boolean isSelectMore() {
		return mSelectMore;
	}

	/** shows the month of date */
	public void setCalendarData(Date date) {
		mMonth.setTime(date);
		// Clearing the day and time fields puts every cloned cell at midnight, so touched and
		// drawn dates compare by milliseconds.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		mMonth.set(Calendar.HOUR_OF_DAY, 0);
		mMonth.set(Calendar.MINUTE, 0);
		mMonth.set(Calendar.SECOND, 0);
		mMonth.set(Calendar.MILLISECOND, 0);
		invalidate();
	}

	/** year and month shown, as "2016-3" */
	public String getYearAndmonth() {
		return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		// Calendar.add rolls the year too: from January 2016 the label becomes "2015-12".
		mMonth.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		mMonth.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/** the day in grid cell i (0..41), counted from the Sunday on or before the 1st */
	private Calendar dayAt(int i) {
		Calendar c = (Calendar) mMonth.clone();
		// If the 1st is a Wednesday (DAY_OF_WEEK 4), the offset is i - 3: cell 0 is the Sunday
		// three days earlier and cell 3 is the 1st.
		c.add(Calendar.DAY_OF_MONTH, i - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return c;
	}

	private Date dateAt(float x, float y) {
		// Width and height are each split into sevenths, with row 0 the header: on a 700 by 700
		// view a touch at (350, 150) gives column 3 and row 0, the first week row.
		int col = (int) (x * 7 / getWidth());
		int row = (int) (y * 7 / getHeight()) - 1;
		// The header row, and positions at or past the right or bottom edge, map to no date.
		if (col < 0 || col > 6 || row < 0 || row > 5) {
			return null;
		}
		return dayAt(row * 7 + col).getTime();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// square cells unless the layout fixes the height
		setMeasuredDimension(w, resolveSize(w, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f;
		// Seven rows: one header plus six weeks, enough for any month whatever weekday it starts
		// on.
		float ch = getHeight() / 7f;
		mPaint.setTextSize(ch * 0.4f);
		// Baseline that centres text vertically inside a cell; week rows add it to the row's top.
		float base = (ch - mPaint.ascent() - mPaint.descent()) / 2;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * (i + 0.5f), base, mPaint);
		}
		Calendar today = Calendar.getInstance();
		// min and max make the shading work while a drag runs backwards; a null date counts as 0,
		// but nothing is shaded unless mStart is set.
		long lo = Math.min(time(mStart), time(mEnd));
		long hi = Math.max(time(mStart), time(mEnd));
		for (int i = 0; i < 42; i++) {
			Calendar day = dayAt(i);
			float x = cw * (i % 7);
			float y = ch * (i / 7 + 1);
			long t = day.getTimeInMillis();
			boolean selected = mStart != null && t >= lo && t <= hi;
			if (selected) {
				mPaint.setColor(0xFF3BA7E2);
				canvas.drawRect(x + 2, y + 2, x + cw - 2, y + ch - 2, mPaint);
			}
			boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			// Selected text is white on the shading, today red, days of the shown month black and
			// padding days from neighbouring months light grey.
			mPaint.setColor(selected ? Color.WHITE : isToday ? Color.RED
					: day.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH) ? Color.BLACK : Color.LTGRAY);
			canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), x + cw / 2, y + base, mPaint);
		}
	}

	private static long time(Date d) {
		return d == null ? 0 : d.getTime();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Date d = dateAt(ev.getX(), ev.getY());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (d == null) {
				// Returning false on the header or outside the grid means the rest of that gesture
				// is not delivered here.
				return false;
			}
			mDownDate = mStart = mEnd = d;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mSelectMore && d != null) {
				// Moves outside the grid keep the last valid end date.
				mEnd = d;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Swapped so the listener always receives start on or before end.
			if (mStart.after(mEnd)) {
				Date t = mStart;
				mStart = mEnd;
				mEnd = t;
			}
			if (mListener != null) {
				mListener.OnItemClick(mStart, mEnd, mDownDate);
			}
			break;
		}
		// Redrawn after every event so the shaded range follows the finger.
		invalidate();
		return true;
	}

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}
}
