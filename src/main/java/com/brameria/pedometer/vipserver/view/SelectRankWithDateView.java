/*
 * A row of five period tabs (day, week, month, season, year) acting as a single-choice selector.
 * All tabs share one click handler, which resets every background to off, marks the tapped tab on
 * and reports its 1-based index to the listener. setSelectDayRankBackground lets the host mark the
 * day tab at start-up without firing the callback.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

public class SelectRankWithDateView extends LinearLayout implements View.OnClickListener
{
    private Activity mContext;
    private TextView tv_day_rank;
    private TextView tv_week_rank;
    private TextView tv_month_rank;
    private TextView tv_season_rank;
    private TextView tv_year_rank;
    private TextView[] tViews;
    private OnSelectRankWithDateClickListener onSelectRankWithDateClickListener;

    public SelectRankWithDateView(Context context) {
        this(context, null);
    }

    public SelectRankWithDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs an Activity context for the cast and inflater; initView must run after the inflate.
     */
    public SelectRankWithDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = (Activity) context;
        mContext.getLayoutInflater().inflate(R.layout.select_rank_withdate_view, this, true);
        initView();
    }

    private void initView() {
        tv_day_rank = (TextView) findViewById(R.id.tv_day_rank);
        tv_week_rank = (TextView) findViewById(R.id.tv_week_rank);
        tv_month_rank = (TextView) findViewById(R.id.tv_month_rank);
        tv_season_rank = (TextView) findViewById(R.id.tv_season_rank);
        tv_year_rank = (TextView) findViewById(R.id.tv_year_rank);

        // The array order fixes the reported numbers: day 1, week 2, month 3, season 4, year 5.
        tViews = new TextView[] { tv_day_rank, tv_week_rank, tv_month_rank, tv_season_rank, tv_year_rank };
        for (TextView tv : tViews) {
            tv.setOnClickListener(this);
        }
    }

    /**
     * 把天排行背景选中
     * */
    public void setSelectDayRankBackground() {
        // Marks the day tab only visually; the listener is not called.
        setImageDefaultBackground();
        tv_day_rank.setBackgroundResource(R.drawable.zzpm_on);
    }

    private void setImageDefaultBackground() {
        for (TextView view : tViews) {
            view.setBackgroundResource(R.drawable.zzpm_off);
        }
    }

    @Override
    public void onClick(View v) {
        // All tabs are reset first so that only one is on afterwards; the listener must be set
        // before clicks, since it is called without a null check.
        setImageDefaultBackground();
        for (int i = 0; i < tViews.length; i++) {
            if (v == tViews[i]) {
                // Index plus one gives the 1-to-5 code; tapping the month tab, tViews[2], reports
                // 3.
                onSelectRankWithDateClickListener.onSelectWhich(i + 1);
                tViews[i].setBackgroundResource(R.drawable.zzpm_on);
            }
        }
    }

    public void setSelectRankWithDateClickListener(OnSelectRankWithDateClickListener onSelectRankWithDateClickListener) {
        this.onSelectRankWithDateClickListener = onSelectRankWithDateClickListener;
    }

    public interface OnSelectRankWithDateClickListener
    {
        /**1-5,天，周，月，季，年*/
        void onSelectWhich(int which);
    }
}
