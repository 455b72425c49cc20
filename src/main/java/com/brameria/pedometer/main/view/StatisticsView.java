/*
 * Draws a step trend chart: dashed horizontal grid rows with a solid bottom baseline, vertical
 * lines with date labels at chosen columns, and a polyline through the data points, each marked
 * with a dot bitmap. Nothing is drawn until setData supplies the label array. setData also stores
 * the size, cell counts, data list, maximum value and view type, resizes the layout params and
 * requests a redraw. onDraw derives the cell sizes from the stored size and then draws the grid,
 * the verticals and the data, in that order, with one shared Paint. onMeasure reports the stored
 * size and ignores the measure specs.
 */
package com.brameria.pedometer.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.main.bean.StatisticBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 走势图
 * */
public class StatisticsView extends View {
	private Bitmap dotBitMap;
	private int dotWidth;
	private int dotHeight;
	public final static int WEEK = 0;// 周
	public final static int MONTH = 1;// 月
	public final static int SEASON = 2;// 季度
	public final static int YEAR = 3;// 年
	private int width = 1;
	private int height = 1;
	/**
	 * Number of columns; cell widths and data points are spaced over hCellCount - 1 gaps.
	 */
	private int hCellCount = 16;
	/**
	 * Number of horizontal grid rows; the last row is drawn as the solid baseline.
	 */
	private int vCellCount = 3;
	private int TOP_MARGIN = 60;
	private int MARGIN = 10;
	private int maxY = 10000;
	/**
	 * Endpoints of every vertical line drawn in the last pass; cleared at the start of each pass.
	 */
	private List<float[]> poiList = new ArrayList<float[]>();
	private List<StatisticBean> dataList = new ArrayList<StatisticBean>();
	private static final int LEFT_RIGHT_MARGIN = 20;
	private float cellHeight = 0, cellWidth = 0;
	private int type;
	private String[] dateItem;
	private Context mContext;
	private float avalibleWidth;
	private float avalibleHeight;
	private float[] item;

	public StatisticsView(Context context) {
		this(context, null);
	}

	public StatisticsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatisticsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		type = WEEK;
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		dotBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_draw);
		dotWidth = dotBitMap.getWidth();
		dotHeight = dotBitMap.getHeight();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dateItem == null) {
			return;
		}
		// Example: width 400 gives 400 - 40 - 20 = 340 usable pixels; height 200 gives 200 - 60 -
		// 10 = 130. The baseline then sits at height - TOP_MARGIN, which leaves TOP_MARGIN pixels
		// below it for the date labels.
		avalibleWidth = width - LEFT_RIGHT_MARGIN * 2 - 2 * MARGIN;
		avalibleHeight = height - TOP_MARGIN - MARGIN;
		// With vCellCount 3 and 130 pixels of usable height, rows are 65 pixels apart; with
		// hCellCount 16 and 340 pixels of usable width, columns are about 22.67 pixels apart.
		cellHeight = (avalibleHeight * 1f) / (float) (vCellCount - 1);
		cellWidth = (avalibleWidth * 1f) / (float) (hCellCount - 1);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		drawHorizentalLines(canvas, paint);
		drawVerticalLines(canvas, paint);
		drawFillData(canvas, paint);
	}

	private void drawHorizentalLines(Canvas canvas, Paint paint) {
		paint.setColor(getResources().getColor(R.color.gray_tran));
		PathEffect effects = new DashPathEffect(new float[] { 2, 2, 2, 2 }, 1); // 虚线
		paint.setPathEffect(effects);
		Path path = new Path();
		for (int i = 0; i < vCellCount; i++) {
			path.reset();
			item = new float[4];
			float startX = LEFT_RIGHT_MARGIN;
			// Row i sits at MARGIN + i * cellHeight, so the final row lands exactly on the
			// baseline at MARGIN + avalibleHeight.
			float startY = MARGIN + i * cellHeight;
			path.moveTo(startX, startY);
			float stopX = width - LEFT_RIGHT_MARGIN;
			float stopY = startY;
			path.lineTo(stopX, stopY);
			if (i == vCellCount - 1) {
				// The dash effect is cleared before the final row is drawn, so only the baseline
				// is solid.
				paint.setPathEffect(null);
			}
			canvas.drawPath(path, paint);
		}
	}

	private void drawVerticalLines(Canvas canvas, Paint paint) {
		paint.setColor(getResources().getColor(R.color.gray_tran));
		poiList.clear();
		for (int i = 0; i < hCellCount; i++) {
			// drawLineAndText switches the paint to the title color for its text, so the gray is
			// restored before each column.
			paint.setColor(getResources().getColor(R.color.gray_tran));
			String strDate = null;
			if (type == WEEK && dateItem.length > i) {
				strDate = dateItem[i];
				drawLineAndText(canvas, paint, i, strDate);
			}
			if (type == MONTH && dateItem.length > i) {
				// 月视图只标出第一位、每第5位（倒数第二位除外）和最后一位
				if (i == 0 || (dateItem.length - 1 != i + 1 && ((i + 1) % 5) == 0) || i == dateItem.length - 1) {
					strDate = dateItem[i];
					drawLineAndText(canvas, paint, i, strDate);
				}
			}
			if (type == SEASON && dateItem.length > i) {
				strDate = dateItem[i];
				drawLineAndText(canvas, paint, i, strDate);
			}
			if (type == YEAR && dateItem.length > i) {
				// Year view labels only even indexes: 0, 2, 4 and so on.
				if (((i + 1) % 2) != 0) {
					strDate = dateItem[i];
					drawLineAndText(canvas, paint, i, strDate);
				}
			}
		}
	}

	/**
	 * 画线和时间text
	 * */
	private void drawLineAndText(Canvas canvas, Paint paint, int i, String strDate) {
		float startY = 0;// 是否要距离顶部一点距离
		item = new float[4];
		// LEFT_RIGHT_MARGIN 距离左边显示文字
		float startX = LEFT_RIGHT_MARGIN + MARGIN + i * cellWidth;
		float stopX = startX;
		float stopY = MARGIN + avalibleHeight;
		item[0] = startX;
		item[1] = startY;
		item[2] = stopX;
		item[3] = stopY;
		poiList.add(item);
		canvas.drawLines(item, paint);
		// 当strDate不为空的时候，即画出text
		if (strDate != null) {
			int textSize = getResources().getDimensionPixelOffset(R.dimen.sp_small);
			paint.setTextSize(textSize);
			float textLength = paint.measureText(strDate);
			paint.setColor(getResources().getColor(R.color.title_color));
			// The text is centred on the line and placed one text size below the chart baseline.
			canvas.drawText(strDate, stopX - textLength / 2, stopY + textSize, paint);
		}
	}

	/**
	 * 画路线图 曲线
	 * */
	private void drawFillData(Canvas canvas, Paint paint) {
		paint.setColor(getResources().getColor(R.color.ringview_orange));
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();
		// Example: with maxY 10000, avalibleHeight 130 and miles 5000, the point is drawn at y =
		// 140 - 65 = 75. Values above maxY are clamped to the top edge at MARGIN.
		float startX = MARGIN + LEFT_RIGHT_MARGIN;
		float startY = (MARGIN + avalibleHeight);
		for (int i = 0; i < hCellCount; i++) {

			float stopX, stopY;
			int count = getBean(i).miles;
			stopX = startX + (i) * cellWidth;
			if (count > maxY) {
				stopY = MARGIN;
			} else {
				stopY = startY - avalibleHeight * count * 1.0f / maxY;
			}
			if (i == 0) {
				path.moveTo(stopX, stopY);
			}
			Matrix matrix = new Matrix();
			// Offsets by half the bitmap size so the dot is centred on the point.
			matrix.postTranslate(stopX - dotWidth / 2, stopY - dotHeight / 2);
			canvas.drawBitmap(dotBitMap, matrix, paint);
			path.lineTo(stopX, stopY);
		}
		canvas.drawPath(path, paint);
	}

	/**
	 * Matches column i to the bean whose count equals i + 1, because count is 1-based. If several
	 * beans match, the last one wins; if none match, a newly constructed bean is returned.
	 */
	private StatisticBean getBean(int i) {
		StatisticBean bean = new StatisticBean();
		for (StatisticBean candidate : dataList) {
			if (i == candidate.count - 1) {
				bean = candidate;
			}
		}
		return bean;
	}

	/**
	 * 设置数据
	 * */
	@SuppressWarnings("deprecation")
	public void setData(int width, int height, int vCellCount, int hCellCount, List<StatisticBean> dataList,
			String[] item, int maxValue, int type) {
		// A null list keeps the previously stored data.
		if (dataList != null) {
			this.dataList = dataList;
		}
		// A zero maximum falls back to 10000, which keeps drawFillData from dividing by zero.
		this.maxY = maxValue == 0 ? 10000 : maxValue;
		this.width = width;
		this.height = height;
		this.vCellCount = vCellCount;
		this.hCellCount = hCellCount;
		this.dateItem = item;
		this.type = type;
		// The cast requires the parent to be a RelativeLayout and the view to already have layout
		// params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		postInvalidate();
	}
}
