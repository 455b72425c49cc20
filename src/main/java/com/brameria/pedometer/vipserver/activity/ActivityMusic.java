/*
 * Lists downloadable music fetched page by page from the server and manages the files in a
 * PedometerMusic folder on external storage. getMusicData loads ten items per page into prizeList.
 * setMusicType then marks each item 1 if its file exists and 0 if not, and hands the list to
 * MusicAdapter. A download, for one row or for all rows, writes the file through HttpUtils, and
 * its callbacks drive that row's progress bar, percentage text and done label. Tapping a row plays
 * its file if it is already downloaded.
 */
package com.brameria.pedometer.vipserver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.util.LogUtil;
import com.brameria.pedometer.vipserver.adapter.MusicAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeListBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐下载
 *
 */
public class ActivityMusic extends BaseActivity implements MyViewPager.OnClickItemListener,
		MusicAdapter.OnClickDownloadListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	private MusicAdapter musicAdapter;
	/**
	 * When data arrives, page 1 replaces prizeList and higher pages append to it.
	 */
	private int currentPage = 1;
	@ViewInject(R.id.iv_downall)
	private ImageView iv_downall;
	private List<PrizeListBean> prizeList;
	private int myPosition;
	// 文件夹路径
	private String dir = "PedometerMusic";
	// 文件名
	private String name;
	private HttpUtils httUtils;
	/**
	 * Download callbacks send 0 for success and -1 for failure, and this handler shows the
	 * matching toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToastLong("下载失败");
				break;

			case 0:
				showToastLong("下载成功");
				break;
			}
		};
	};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.vipserver_music);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		common_top_bar.setTitle("音乐下载");
		listview.setPullLoadEnable(false);
		musicAdapter = new MusicAdapter(ActivityMusic.this);
		musicAdapter.setOnClickDownloadListener(ActivityMusic.this);
		prizeList = new ArrayList<PrizeListBean>();
		common_top_bar.showProgressBar();
		// The request completes later; its callback rebuilds prizeList and pushes it to the
		// adapter through setMusicType.
		getMusicData();
		listview.setAdapter(musicAdapter);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		iv_downall.setOnClickListener(this);
		httUtils = new HttpUtils();
	}

	// 获取音乐数据
	private void getMusicData() {
		Request request = RequestMaker.getInstance().musicRequest(currentPage,
				10);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
			@Override
			public void onComplete(WeiNewsResponse result, String resultString) {
				common_top_bar.dismissProgressBar();
				listview.stopLoadMore();
				listview.stopRefresh();
				if (result != null) {
					if (result.code == 0) {
						// On page 1, a null list in the response keeps the old prizeList. On later
						// pages, items are appended only when both lists exist.
						if (currentPage == 1) {
							if (result.prizeList != null) {
								prizeList = result.prizeList;
							}
						} else {
							if (result.prizeList != null && prizeList != null) {
								prizeList.addAll(result.prizeList);
							}
						}
						// 设置类型
						setMusicType();
						
					} else {
						showToast(result.msg);
					}
				} else {
					showToast("连接服务器失败");
				}
			}

		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_downall:
			LogUtil.log("isloading"+isloading);
			// isloading is true from a download's onStart until its onSuccess or onFailure, so a
			// second download-all tap in that time only shows a toast.
			if(!isloading){
				doDownloadAllMusic();
			}else{
				showToast("请等待");
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// listview第一个位置被占据
		myPosition = position - 1;
		String myName = null;
		File myfile = null;
		// Because position 0 is the header, tapping position 3 opens prizeList item 2.
		myName = prizeList.get(myPosition).name + ".mp3";
		if (myName != null) {
			myfile = new File(android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/"
					+ dir
					+ "/" + myName);
			File musicDir = new File(android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + dir);
			// A name whose canonical path lies outside the music folder, for example one
			// containing "../", is handled like a missing file.
			if (!isInsideDir(musicDir, myfile) || !myfile.exists()) {
				showToast("请先下载");
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(myfile);
				i.setDataAndType(uri, "audio/*");
				startActivity(i);

			}
		}
	}

	/**
	 * 下载所有的音乐文件
	 */
	@SuppressLint("NewApi")
	private void doDownloadAllMusic() {
		if (prizeList != null) {
			for (int i = 0; i < prizeList.size(); i++) {
				LogUtil.log("-----------."+i);
				// Each row's views come from the holder stored on the adapter item at the same
				// index. Adapter items must therefore line up with prizeList, which setMusicType
				// hands to the adapter through setItemList.
				PrizeListBean bean = (PrizeListBean) musicAdapter.getItem(i);
				doDownloadMusic(i, bean.holder.pb_music, bean.holder.txt_press,
						bean.holder.iv_download, bean.holder.tv_downloadsuccess);
			}
		}
	}

	protected boolean isloading = false;
	/**
	 * 下载一个音乐文件
	 * 
	 * @param position
	 * @param pb_music
	 * @param txt_press
	 * @param iv_download
	 */
	private void doDownloadMusic(int position, final ProgressBar pb_music,
			final TextView txt_press, final ImageView iv_download,
			final TextView tv_downloadsuccess) {
		// Without mounted external storage nothing is downloaded and a toast is shown.
		String state = Environment.getExternalStorageState();
		// 判断是否存在sd卡
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 下载的地址
			String url = prizeList.get(position).url;
			// 保存的地址
			// 根据文件夹和文件名建立地址
			name = prizeList.get(position).name + ".mp3";
			String path = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + dir + "/" + name;
			// 创建文件夹
			File fileDir = new File(android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + dir);
			final File myfile = new File(android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/"
					+ dir
					+ "/" + name);

			// Refuses to write any file whose canonical path would fall outside the music folder.
			if (!isInsideDir(fileDir, myfile)) {
				showToastLong("下载失败");
				return;
			}

			// 判断文件是否存在
			if (!myfile.exists()) {
				// The file is missing at this point, so the folder is created first to give the
				// download a directory to write into.
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				RequestParams params = new RequestParams("");
				params.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=GBK");

				// 下载文件
				httUtils.download(HttpRequest.HttpMethod.GET, url, path, params, true, false,
						new RequestCallBack<File>() {

							@Override
							public void onStart() {
								LogUtil.log("--onStart");
								isloading = true;
								pb_music.setVisibility(ProgressBar.VISIBLE);
								txt_press.setVisibility(TextView.VISIBLE);
								super.onStart();
							}

							public void onLoading(long total, long current,
									boolean isUploading) {
								super.onLoading(total, current, isUploading);
								// Long arithmetic, computed only when total is positive. For example,
								// 2500000 of 5000000 bytes gives 50.
								if (total > 0) {
									int progress = (int) (current * 100 / total);
									pb_music.setMax(100);
									pb_music.setProgress(progress);
									txt_press.setText(progress + "%");
								}
							};

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								LogUtil.log("--onSuccess");
								isloading = false;
								Message msg=new Message();
								msg.what=0;
								handler.sendMessage(msg);
								pb_music.setVisibility(ProgressBar.INVISIBLE);
								txt_press.setVisibility(TextView.INVISIBLE);
								iv_download.setVisibility(ImageView.GONE);
								tv_downloadsuccess.setVisibility(TextView.VISIBLE);

							}

							@Override
							public void onFailure(HttpException error,
									String strmsg) {
								LogUtil.log("--onFailure");
								isloading = false;
								// Removing the partial file matters because setMusicType and the
								// exists check above treat any file at this path as a finished
								// download.
								myfile.delete();
								Message msg=new Message();
								msg.what=-1;
								handler.sendMessage(msg);
								pb_music.setVisibility(ProgressBar.INVISIBLE);
								txt_press.setVisibility(TextView.INVISIBLE);
							}
						});
			} else {
				// An existing file is not downloaded again; the row just switches to its finished
				// state.
				iv_download.setVisibility(ImageView.GONE);
				tv_downloadsuccess.setVisibility(TextView.VISIBLE);
				showToastLong("文件已存在");
			}

		} else {
			showToastLong("没有储存卡");

		}

	}

	private boolean isInsideDir(File dirFile, File file) {
		try {
			// The trailing separator makes this a folder match, so
			// "/storage/PedometerMusicX/a.mp3" does not start with "/storage/PedometerMusic/". If
			// either path cannot be resolved, the file counts as outside.
			String base = dirFile.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes the next response replace the list instead of appending to
		// it.
		currentPage =1;
		getMusicData();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		getMusicData();
	}

	@Override
	public void onClickItem(int index) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checking the files again whenever the screen returns keeps each row's downloaded state
		// in line with what is on storage.
		setMusicType();
	}

	/**
	 * 设置音乐类型
	 */
	private void setMusicType() {
		if (prizeList != null) {
			for (int i = 0; i < prizeList.size(); i++) {
				// The shared name field is overwritten on each pass. Type 1 means the file is on
				// storage and 0 means it is not, and the adapter then redraws every row.
				name = prizeList.get(i).name + ".mp3";
				File myfile = new File(android.os.Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ dir
						+ "/" + name);
				if (!myfile.exists()) {
					prizeList.get(i).setType(0);
				} else {
					prizeList.get(i).setType(1);
				}
			}
			musicAdapter.setItemList(prizeList);
			musicAdapter.notifyDataSetChanged();
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClickDownload(PrizeListBean bean, int position,
			ProgressBar pb_music, TextView txt_press, ImageView iv_download,
			TextView tv_downloadsuccess) {
		// 音乐数据不为空
		if (prizeList != null) {
			// The row position, not the passed bean, selects which prizeList item is downloaded.
			doDownloadMusic(position, pb_music, txt_press, iv_download,
					tv_downloadsuccess);
		}

	}
}
