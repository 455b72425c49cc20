/*
 * Builds a seven-day selector. Only the (Context, AttributeSet) constructor inflates weekshow and
 * wires the seven day cells to this click listener. A click shows a marker image centred under the
 * tapped cell, highlights that day, and writes the day's distance and calories into a label placed
 * to the left or right of the marker. onWindowFocusChanged caches the widths that scroll uses for
 * positioning, and until then they are 0. setValue stores the data list and shows day 0's values.
 */
package com.brameria.pedometer.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.main.bean.StatisticBean;
import com.brameria.pedometer.util.DensityUtil;

import java.util.List;

public class WeekShowView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * The text views and the cells are parallel arrays: index i is day i in both, and both have 7
	 * entries like the view arrays below.
	 */
	private int[] itemRes = { R.id.tv01, R.id.tv02, R.id.tv03, R.id.tv04, R.id.tv05, R.id.tv06, R.id.tv07 };
	private int[] itemRes_rl = { R.id.rl01, R.id.rl02, R.id.rl03, R.id.rl04, R.id.rl05, R.id.rl06, R.id.rl07 };
	private TextView[] itemTv = new TextView[7];
	private RelativeLayout[] itemRl = new RelativeLayout[7];
	private Context mContext;//上下文对象
	private ImageView childView;
	private TextView showValueLeft;
	private TextView showValueRight;
	private float xClick;
	private int rlWidth;
	private int childWidth;
	private List<StatisticBean> beanList;

	public WeekShowView(Context context) {
		super(context);
	}

	public WeekShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	public WeekShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView(AttributeSet attrs) {
		View view = inflate(mContext, R.layout.weekshow, this);
		childView = (ImageView) view.findViewById(R.id.iv_child);
		showValueLeft = (TextView) view.findViewById(R.id.show_value_left);
		showValueRight = (TextView) view.findViewById(R.id.show_value_right);
		for (int i = 0; i < itemRes.length; i++) {
			itemTv[i] = (TextView) view.findViewById(itemRes[i]);
			itemRl[i] = (RelativeLayout) view.findViewById(itemRes_rl[i]);
			itemRl[i].setOnClickListener(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Widths are only known after layout, so they are cached here for scroll.
		childWidth = childView.getWidth();
		rlWidth = itemRl[0].getWidth();
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		childView.setVisibility(View.VISIBLE);
		scroll(v);
	}

	/**
	 * 初始化星期的tv背景颜色
	 * */
	private void initTv(int num) {
		for (int i = 0; i < itemRes.length; i++) {
			itemTv[i].setBackgroundResource(R.drawable.circle_gray);
			itemTv[i].setTextColor(getResources().getColor(R.color.black));
		}
		itemTv[num].setBackgroundResource(R.drawable.circle_blue);
		itemTv[num].setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 设置childView的左边距
	 * */
	private void setChildViewMarginleft(int marginLeft) {
		LayoutParams p = (LayoutParams) childView.getLayoutParams();
		p.leftMargin = marginLeft;
		// 设置到 ImageView 中
		childView.setLayoutParams(p);
	}

	/**
	 * shoeValueImage 位置1,显示左边
	 * */
	private void setShowValueImagePosition(int marginLeft) {
		showValueLeft.setVisibility(View.VISIBLE);
		showValueRight.setVisibility(View.GONE);
		LayoutParams p = new LayoutParams(DensityUtil.dip2px(mContext, 160), LayoutParams.WRAP_CONTENT);
		// The left label is 160dp wide and ends exactly at the marker's left margin.
		p.leftMargin = marginLeft - DensityUtil.dip2px(mContext, 160);
		showValueLeft.setLayoutParams(p);
	}

	/**
	 * 滚动
	 * */
	private void scroll(View v) {
		xClick = v.getX();
		// Centres the marker over the tapped cell. Example: cell x 100, cell width 40, marker
		// width 60 gives a margin of 100 - 10 = 90, so the marker overhangs the cell by 10 pixels
		// on each side.
		int startMarginLeft = (int) (xClick - ((childWidth - rlWidth) * 1.0f) / 2.0f);
		setChildViewMarginleft(startMarginLeft);
		// 选中项在第4项右侧时，数值显示在左边
		if (startMarginLeft > itemRl[3].getX()) {
			setShowValueImagePosition(startMarginLeft);
			// 显示左边
		} else {
			showValueRight.setVisibility(View.VISIBLE);
			showValueLeft.setVisibility(View.GONE);
		}
		for (int i = 0; i < itemRl.length; i++) {
			// Finds the tapped cell's index by identity so that the day can be highlighted and its
			// values shown.
			if (v == itemRl[i]) {
				initTv(i);
				showValueForWeek(i);
			}
		}
	}

	private void showValueForWeek(int weekCount) {
		if (beanList != null) {
			for (StatisticBean bean : beanList) {
				// Bean count is 1-based. If no bean matches, both labels show zero; if the list is
				// null, the labels are left unchanged.
				if (bean.count == weekCount + 1) {
					showValueLeft.setText("共计" + mToKm(bean.miles) + "km,消耗" + leaveOneNum(bean.calorie) + "kcal");
					showValueRight.setText("共计" + mToKm(bean.miles) + "km,消耗" + leaveOneNum(bean.calorie) + "kcal");
					return;
				}
			}
			showValueLeft.setText("共计0km,消耗0kcal");
			showValueRight.setText("共计0km,消耗0kcal");
		}
	}

	/**
	 * 保留一位小数
	 * */
	public float leaveOneNum(float a) {
		// Divides by 1000 and truncates to one decimal: 12345 becomes 123.45, then 123, then 12.3.
		// The int cast truncates toward zero.
		float b = (int) (a / 100.0f) / 10.0f;
		return b;
	}

	/**
	 * 将路程从m, 变为km
	 * */
	public float mToKm(float mile) {
		// Converts metres to kilometres truncated to two decimals: 12345 becomes 1234.5, then
		// 1234, then 12.34.
		float f = (int) (mile / 10.0f) / 100.0f;
		return f;
	}
	
	public void setValue(List<StatisticBean> dataList){
		// Keeps the caller's list rather than a copy. Day 0's text is shown, but no day is
		// highlighted and the marker stays as it was.
		this.beanList = dataList;
		showValueForWeek(0);
	}
}
