// Stand-in for xUtils HttpUtils: plain replacement with only the members this app calls.
// download fetches the url into the target file on a background thread; callbacks run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads on a plain thread with HttpURLConnection and posts every callback to the main thread.
 * Unlike xUtils, download returns nothing here, so a started transfer cannot be cancelled.
 * onSuccess also gets an empty ResponseInfo rather than one holding the downloaded File.
 */
public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * autoResume continues a partly written target with a Range request; autoRename is not
	 * supported (the target name is always kept).
	 */
	public void download(final HttpRequest.HttpMethod method, final String url, final String target,
			final RequestParams params, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		main.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread("download") {
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
					c.setRequestMethod(method.name());
					c.setConnectTimeout(15000);
					c.setReadTimeout(30000);
					if (params != null) {
						for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
							c.setRequestProperty(h.getKey(), h.getValue());
						}
					}
					long have = autoResume && file.exists() ? file.length() : 0;
					if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");
					int code = c.getResponseCode();
					if (code >= 300) throw new HttpException("HTTP " + code + " " + c.getResponseMessage(), null);
					if (code != HttpURLConnection.HTTP_PARTIAL) have = 0;
					long len = c.getContentLength();
					final long total = len < 0 ? -1 : have + len;
					InputStream in = c.getInputStream();
					OutputStream out = new FileOutputStream(file, have > 0);
					try {
						byte[] buf = new byte[8192];
						long cur = have, last = 0;
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
							cur += n;
							long now = System.currentTimeMillis();
							if (total > 0 && (now - last >= 100 || cur == total)) {
								last = now;
								final long done = cur;
								main.post(new Runnable() {
									public void run() {
										callBack.onLoading(total, done, false);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
						c.disconnect();
					}
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>());
						}
					});
				} catch (final Exception e) {
					final HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e.getMessage(), e);
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(he, he.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
