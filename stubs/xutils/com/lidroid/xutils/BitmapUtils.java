// Stand-in for xUtils BitmapUtils: plain replacement with only the members this app calls.
// display loads a local path or http(s) url on a background thread, scaled down to the view or screen, with a memory cache.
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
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
		final int max = Math.max(Math.max(view.getWidth(), view.getHeight()), screen);
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap b = load(uri, max);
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
			byte[] data = null;
			String path = uri.startsWith("file://") ? uri.substring(7) : uri;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				InputStream in = new URL(uri).openStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
				in.close();
				data = out.toByteArray();
			}
			BitmapFactory.Options o = new BitmapFactory.Options();
			for (int pass = 0; pass < 2; pass++) {
				o.inJustDecodeBounds = pass == 0;
				Bitmap b = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, o) : BitmapFactory.decodeFile(path, o);
				if (pass == 1) return b;
				o.inSampleSize = 1;
				while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= max) o.inSampleSize *= 2;
			}
		} catch (Exception | OutOfMemoryError e) {
			Log.w("BitmapUtils", uri + ": " + e);
		}
		return null;
	}
}
