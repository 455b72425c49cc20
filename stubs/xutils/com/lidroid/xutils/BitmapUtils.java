// Stand-in for xUtils BitmapUtils: plain replacement with only the members this app calls.
// display loads an image file (the app passes local paths) on a background thread, scaled down to the screen size, with a memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap b) {
			return b.getByteCount();
		}
	};
	/** The last uri asked for each view, so a recycled list row shows only its latest image. */
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private final int screen;

	public BitmapUtils(Context context) {
		screen = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
	}

	public void display(final ImageView view, final String uri, final BitmapDisplayConfig config) {
		Bitmap hit = uri == null ? null : cache.get(uri);
		wanted.put(view, uri);
		if (hit != null) {
			view.setImageBitmap(hit);
			return;
		}
		if (config != null && config.getLoadingDrawable() != null) view.setImageDrawable(config.getLoadingDrawable());
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap b = load(uri, screen);
				if (b != null) cache.put(uri, b);
				main.post(new Runnable() {
					public void run() {
						if (uri == null || !uri.equals(wanted.get(view))) return;
						if (b != null) view.setImageBitmap(b);
						else if (config != null && config.getLoadFailedDrawable() != null) view.setImageDrawable(config.getLoadFailedDrawable());
					}
				});
			}
		});
	}

	private static Bitmap load(String uri, int max) {
		if (uri == null || uri.isEmpty()) return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(uri, o);
			o.inJustDecodeBounds = false;
			o.inSampleSize = 1;
			while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= max) o.inSampleSize *= 2;
			return BitmapFactory.decodeFile(uri, o);
		} catch (OutOfMemoryError e) {
			Log.w("BitmapUtils", uri + ": " + e);
			return null;
		}
	}
}
