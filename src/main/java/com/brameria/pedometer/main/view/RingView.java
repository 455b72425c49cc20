/*
 * Draws a progress ring from bitmap resources chosen by the mType attribute. Type 0 is the small
 * ring: ten tick lines, a wedge for distance out of 7500 that turns from yellow to orange at 3000,
 * and a distance string over "km". Type 1 is the large ring: a wedge for a finished-rate
 * percentage, plus a percent badge bitmap to the right. The view's size comes from the bitmap
 * dimensions, not from the measure specs. Only the (Context, AttributeSet) constructor loads
 * resources; the other two leave mContext and every bitmap null.
 */
package com.brameria.pedometer.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brameria.pedometer.R;

@SuppressLint("NewApi")
public class RingView extends View {
	private Context mContext;
	private Bitmap outBitmap, innerBitmap, rateBitmap;// 加载外层背景图片,内层背景图片
	/**
	 * radius is recomputed in every onDraw from width and circle_width, so its initial 40 is only
	 * a placeholder before the first draw.
	 */
	private float radius = 40, circle_width = 15, circle_height, rate = 0.0f,
			finishedRate, distance, bigRadios, standardAngle;
	// 圆环区域的半径,灰色圆圈的宽度,蓝色数字跟随进度变化,计划完成率，刻度线的长度
	private int width, height, innerWidth, innerHeight, maxDistance = 7500,
			standardDistance = 3000, rateWidth, rateHeight, mType,
			textSize_small, textSize, textSize_smaller, textSize_big;
	private String currentDistance = "0.0";
	private float maxAngle = 360;// 最大角度
	{
		// Runs after the field initializers above it: 360 * 3000 / 7500 = 144 degrees, the angle
		// where the type-0 wedge changes color.
		standardAngle = maxAngle * standardDistance / maxDistance;
	}

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(attrs);
	}

	public RingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RingView(Context context) {
		super(context);
	}

	private void initView(AttributeSet attrs) {
		// 获得textSize
		textSize = mContext.getResources().getDimensionPixelOffset(
				R.dimen.sp_common);
		textSize_small = mContext.getResources().getDimensionPixelOffset(
				R.dimen.sp_small);
		textSize_smaller = mContext.getResources().getDimensionPixelOffset(
				R.dimen.sp_smaller);
		textSize_big = mContext.getResources().getDimensionPixelOffset(
				R.dimen.sp_biggest);
		TypedArray array = mContext.obtainStyledAttributes(attrs,
				R.styleable.RingView, -1, 0);
		// Reads attribute index 0 of the RingView styleable, default 0; any value other than 0 or
		// 1 leaves outBitmap and innerBitmap null, and the getWidth calls below then throw.
		mType = array.getInt(0, 0);
		array.recycle();
		picToBitmap();
		rateHeight = rateBitmap.getHeight();
		rateWidth = rateBitmap.getWidth();
		width = outBitmap.getWidth(); // 图片宽高
		height = outBitmap.getHeight();
		innerWidth = innerBitmap.getWidth();
		innerHeight = innerBitmap.getHeight();
		// Ring thickness is half the size difference; an outer bitmap 300 px wide and an inner one
		// 240 px wide give 30.
		circle_width = (width - innerWidth) * 1.0f / 2;// 圆环的厚度
		circle_height = (height - innerHeight) * 1.0f / 2;// 圆环的高度

	}

	// 将资源图片转换成Bitmap形式
	private void picToBitmap() {
		if (mType == 0) {
			outBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.out_circle);
			innerBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.inner_circle);
		} else if (mType == 1) {
			outBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.out_circle_big);
			innerBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.inner_circle_big);
		}
		rateBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ringview_rate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mType == 0) {
			setMeasuredDimension(width, height);
		} else if (mType == 1) {
			// Type 1 widens the view by rateWidth - circle_width so the badge, drawn from x =
			// width - circle_width, fits; with 300, 30 and 80 the width becomes 350.
			setMeasuredDimension(width + (int) (rateWidth - circle_width),
					height);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);// 设置抗锯齿
		float pointX = width * 1.0f / 2;
		float pointY = height * 1.0f / 2;
		// The integer division width / 2 puts the radius in the middle of the ring band; for width
		// 300 and thickness 30, that is 150 - 15 = 135.
		radius = width / 2 - circle_width / 2;
		// Layering order matters: the outer bitmap, then the ticks, then the full gray disc, then
		// the filled colored wedges. The inner bitmap is drawn last, covering the centers so only
		// a band shows.
		canvas.drawBitmap(outBitmap, 0, 0, paint);
		drawDegreeScale(paint, canvas, pointX, pointY);
		drawGrayCircle(paint, canvas);
		drawAngle(paint, canvas, pointX, pointY);
		canvas.drawBitmap(innerBitmap, (width - innerWidth) * 1.0f / 2,
				(height - innerHeight) * 1.0f / 2, paint);

		// 在画布的中间位置添加文字
		drawText(paint, canvas, pointX, pointY);
		// 画计划完成率
		if (mType == 1) {
			drawPercent(canvas, paint, pointX, pointY);
		}
		super.onDraw(canvas);
	}

	// 绘制所需显示字样
	private void drawText(Paint paint, Canvas canvas, float pointX, float pointY) {
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		String text_lc = "里程";
		// The label is centered by subtracting half its measured width and raised above center by
		// two-thirds of the big text size plus 20 px.
		canvas.drawText(text_lc, pointX - (paint.measureText(text_lc) / 2),
				pointY - textSize_big * 2 / 3 - 20, paint);
		if (mType == 0) {
			paint.setColor(getResources().getColor(R.color.ringview_orange));
			paint.setTextSize(textSize_big);
			String strDistance = currentDistance;
			canvas.drawText(strDistance,
					pointX - (paint.measureText(strDistance) / 2), pointY
							+ textSize_big / 2 - 10, paint);

			paint.setColor(Color.GRAY);
			paint.setTextSize(textSize);
			String strKm = "km";
			canvas.drawText(strKm,
					pointX - (paint.measureText(strKm) / 2),
					pointY + textSize_big * 2 / 3 + 5 + textSize_small, paint);
		} else {
			paint.setColor(getResources().getColor(R.color.ringview_orange));
			paint.setTextSize(textSize_big);
			// Type 1 prints the float field, so 3.5f shows as "3.5km"; type 0 prints the string
			// from setCurrentDistance.
			String distanceText = distance + "km";
			canvas.drawText(distanceText,
					pointX - (paint.measureText(distanceText) / 2), pointY
							+ textSize_big / 2 - 10, paint);
		}

	}

	// 画刻度
	private void drawDegreeScale(Paint paint, Canvas canvas, float pointX,
			float pointY) {
		if (mType == 0) {
			for (int i = 0; i < 10; i++) {
				// Tick i points at i * 36 degrees clockwise from straight up, using sin for x and
				// minus cos for y; ticks 0 and 4 (0 and 144 degrees, the standard angle) are
				// darker and 5 px longer.
				if (i == 0 || i == 4) {// 第一刻度和第五刻度颜色加深、半径多5
					paint.setColor(getResources().getColor(
							R.color.gray_kedu_deep));
					bigRadios = width / 2 + 5;
				} else {
					paint.setColor(getResources().getColor(
							R.color.gray_kedu_light));
					bigRadios = width / 2;
				}
				// 每隔36度画一条刻度线
				canvas.drawLine(
						pointX,
						pointY,
						pointX + (float) (bigRadios
								* Math.sin(Math.PI * 2 * i / 10)),
						pointY - (float) (bigRadios
								* Math.cos(Math.PI * 2 * i / 10)), paint);
			}
		}
	}

	// 画角度
	private void drawAngle(Paint paint, Canvas canvas, float pointX, float pointY) {
		paint.setColor(getResources().getColor(R.color.ringview_yellow));
		// 绘制圆弧区域
		RectF oval = new RectF(pointX - (int) radius, pointY - (int) radius,
				(int) radius + pointX, (int) radius + pointY);
		float angle;
		// 绘制内部角度
		if (mType == 0) {
			// For example, a distance of 5000 gives rate 0.667 and angle 240: yellow from -90 for
			// 144 degrees, then orange for the remaining 96. Angles are capped at 360, and zero
			// draws nothing.
			angle = maxAngle * rate;// 0-360
			if (angle > maxAngle) {
				angle = maxAngle;
			}
			if (angle > 0) {
				canvas.drawArc(oval, -90, angle - standardAngle > 0 ? standardAngle
						: angle, true, paint);
				if (angle - standardAngle > 0) {
					paint.setColor(getResources().getColor(
							R.color.ringview_orange));
					canvas.drawArc(oval, -90 + standardAngle, angle > maxAngle ? maxAngle
							- standardAngle
							: angle - standardAngle, true, paint);
				}
			}
		} else if (mType == 1) {
			// The percentage maps straight to degrees, so 25 gives 90; the value is not capped.
			angle = maxAngle * finishedRate / 100;// 完成率对应的角度，起始点为-90度
			canvas.drawArc(oval, -90, angle, true, paint);
		}
	}

	// 画内部灰圈
	private void drawGrayCircle(Paint paint, Canvas canvas) {
		// 使用灰色画笔画整个圆
		paint.setColor(getResources().getColor(R.color.ringview_gray));
		canvas.drawCircle(width / 2, height / 2, radius, paint);
	}

	// 绘制百分比
	private void drawPercent(Canvas canvas, Paint paint, float pointX,
			float pointY) {
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize_smaller);

		// The badge's left edge sits at the inner edge of the right band and its bottom at the
		// inner edge of the bottom band; the text is centered on it, and the baseline is lowered
		// by a quarter of textSize.
		canvas.drawBitmap(rateBitmap, width - circle_width, height
				- circle_height - rateHeight, paint);
		String sum = finishedRate + "%";
		float lenSum = paint.measureText(sum);
		float rateCenterX = width - circle_width + rateWidth / 2; // 获取背景图片中心点X坐标
		float rateCenterY = height - circle_height - rateHeight / 2; // 获取背景图片中心点Y坐标
		canvas.drawText(sum, rateCenterX - lenSum / 2, rateCenterY + textSize
				/ 4, paint);
	}

	// 设置当前实时里程
	public void setCurrentDistance(String distance) {
		this.currentDistance = distance;
		// postInvalidate may be called from any thread, while setDistance and setFinishedRate call
		// invalidate and so belong on the UI thread.
		postInvalidate();
	}

	// 当前里程
	public void setDistance(float distance) {
		this.distance = distance;
		if (mType == 0) {
			// The ring fraction is updated only for type 0; type 1 only shows the number.
			rate = (this.distance * 1.0f / maxDistance);
		}
		invalidate();
	}

	// 计划完成率
	public void setFinishedRate(float finishedRate) {
		this.finishedRate = finishedRate;
		invalidate();
	}
}
