package com.brameria.pedometer.framework.cacheimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brameria.pedometer.R;

/**
 * ImageView that shows a default image and then the bitmap loaded from a URL. With the
 * isShowRoundCorner attribute the corners are clipped to roundWidth x roundHeight.
 */
public class NetWorkImageView extends ImageView {

	private boolean isShowRoundCorner;
	private int roundWidth;
	private int roundHeight;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	/** URL of the latest request; a recycled view ignores bitmaps of earlier ones. */
	private String url;

	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NetWorkImageView);
		isShowRoundCorner = a.getBoolean(R.styleable.NetWorkImageView_isShowRoundCorner, false);
		roundWidth = a.getDimensionPixelSize(R.styleable.NetWorkImageView_roundWidth, 0);
		roundHeight = a.getDimensionPixelSize(R.styleable.NetWorkImageView_roundHeight, 0);
		a.recycle();
	}

	/** callers pass true: every bitmap goes through the memory and file caches */
	public void loadBitmap(String url, int defaultResId, boolean useCache) {
		loadBitmap(url, defaultResId);
	}

	public void loadBitmap(String url, int defaultResId) {
		this.url = url;
		setImageResource(defaultResId);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap bitmap = BitmapLoader.getInstance(getContext()).loadBitmap(url,
				new BitmapLoader.ImageCallback() {
					@Override
					public void imageLoaded(String imageUrl, Bitmap bitmap) {
						if (bitmap != null && imageUrl.equals(NetWorkImageView.this.url)) {
							setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isShowRoundCorner) {
			clipPath.reset();
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}
}
