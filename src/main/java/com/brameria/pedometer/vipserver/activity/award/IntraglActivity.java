package com.brameria.pedometer.vipserver.activity.award;

import android.view.View;
import android.webkit.WebView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.util.NetUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the points-rules page in a WebView, picking the page and its download URL by
 * SoftApplication.userType in setContentLayout. Without a network, it loads the copy stored
 * earlier in the app's files directory, or the copy bundled in assets if there is none. With a
 * network, it downloads the page on a background thread into a temporary file, renames it over the
 * stored copy and loads it. If the download fails, it falls back exactly as in the offline case.
 * helpFile builds the shared path that the download, the existence check and the loads all use.
 */
public class IntraglActivity extends BaseActivity {

	private CommonTopBar commonTopBar;
	private WebView web_inteagl;
	private String inteaglUrl;
	/**
	 * Page name with a leading slash. The same value serves as the asset path and as the file name
	 * under the files directory.
	 */
	private String strInteagl;// 本地加载url

	/**
	 * 查找界面控件
	 */
	private void findViews() {
		commonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		web_inteagl = (WebView) findViewById(R.id.web_inteagl);
	}

	@Override
	public void setContentLayout() {
		int userType = SoftApplication.userType;
		// userType 0 uses the score0 page and the plain URL; any other type uses the score1 page
		// and the VIP URL.
		strInteagl = userType == 0 ? "/score0.html" : "/score1.html";
		inteaglUrl = userType  == 0 ? SoftApplication.inteagl : SoftApplication.inteaglVip;
		setContentView(R.layout.inteagl);
		findViews();
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	/* 
	 * 网络不可用时加载本地文件（没有已下载的文件则加载assets中的文件）；网络可用时先下载再加载；
	 * */
	@Override
	public void initView() {
		commonTopBar.setTitle("积分办法");
		// Online, the stored or bundled copy is not loaded first; the WebView stays empty until
		// the download finishes or fails.
		if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {// 网络不可用
			if (!helpDirIsExist()) {
				web_inteagl.loadUrl("file:///android_asset" + strInteagl);
			} else {
				web_inteagl.loadUrl("file://" + helpFile());
			}
		} else {
			downloadHelpFile(inteaglUrl);
		}
	}

	/**
	 * Runs the network I/O off the UI thread and returns to it through runOnUiThread to touch the
	 * progress dialog and the WebView.
	 */
	private void downloadHelpFile(final String helpUrl) {
		showProgressDialog();
		String fileDir = getApplicationContext().getFilesDir()
				.getAbsolutePath();
		File dir = new File(fileDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection urlConn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				// The download is written to a ".tmp" sibling first, so a partial download never
				// replaces the stored copy the fallback relies on.
				File tmpFile = new File(helpFile() + ".tmp");
				try {
					URL url = new URL(helpUrl);
					urlConn = (HttpURLConnection) url
							.openConnection();
					is = urlConn.getInputStream();
					fos = new FileOutputStream(tmpFile);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
					fos.close();
					is.close();
					// A failed rename is turned into an IOException so the catch block deletes the
					// temp file and loads the older copy.
					if (!tmpFile.renameTo(new File(helpFile()))) {
						throw new IOException("rename failed");
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissProgressDialog();
							web_inteagl.loadUrl("file://" + helpFile());
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					closeQuietly(fos);
					tmpFile.delete();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissProgressDialog();
							if (!helpDirIsExist()) {
								web_inteagl.loadUrl("file:///android_asset" + strInteagl);
							} else {
								web_inteagl.loadUrl("file://" + helpFile());
							}
						}
					});
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					if (urlConn != null) {
						urlConn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Absolute path of the stored page: the files directory plus strInteagl, for example
	 * ".../files/score0.html".
	 */
	private String helpFile() {
		return getApplicationContext().getFilesDir().getAbsolutePath()
				+ strInteagl;
	}

	/**
	 * Closes and only logs a failure, so cleanup in catch and finally cannot throw over the
	 * original error.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 判断是否有该文件，有则返回true
	 */
	private boolean helpDirIsExist() {
		// Despite the name, this checks the page file itself, not a directory.
		File file = new File(helpFile());
		return file.exists();
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
	}
}
