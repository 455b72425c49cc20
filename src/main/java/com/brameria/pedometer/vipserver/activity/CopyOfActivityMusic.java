/*
 * Downloads music for a tapped row. The click starts a background thread that passes the row's
 * source URL, the folder "PedometerMusic" and a file name of posttime + ".mp3" to
 * HttpDownloadUtil.downFile. The integer it returns is sent through a Handler to the main thread,
 * which shows one of three toasts. The list, its adapter and the listeners are set up in initView.
 */
package com.brameria.pedometer.vipserver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.health.bean.NewsListBean;
import com.brameria.pedometer.util.HttpDownloadUtil;
import com.brameria.pedometer.vipserver.adapter.MusicAdapter;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CopyOfActivityMusic extends BaseActivity implements MyViewPager.OnClickItemListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	@ViewInject(R.id.listview)
	private XListView listview;
	private MusicAdapter musicAdapter;
	private List<NewsListBean> beansList;
	private HttpDownloadUtil httpDownloadUtil;
	private int currentPage = 1;
	/**
	 * Written on the main thread before the download thread starts. That thread then reads it.
	 */
	private int myPosition;
	/**
	 * The folder name passed to downFile.
	 */
	private String path = "PedometerMusic";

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
		musicAdapter = new MusicAdapter(this);
		beansList = new ArrayList<NewsListBean>();
		listview.setAdapter(musicAdapter);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(this);
		httpDownloadUtil = new HttpDownloadUtil();
		modelData();
	}

	private void modelData() {
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onClickItem(int position) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes one off the position for the list header, so row position 1 maps to beansList
		// index 0.
		myPosition = position - 1;
		if (beansList != null) {
			// The download runs on a new thread rather than the main thread. Its outcome comes
			// back only through handler.
			new Thread() {
				@Override
				public void run() {
					doDownloadMusic(myPosition);
				}
			}.start();
		}
	}

	private void doDownloadMusic(int position) {
		String httpUrl = this.beansList.get(position).source;
		String fileName = this.beansList.get(position).posttime + ".mp3";
		// By the toasts in handler, -1 means failure, 0 success and 1 that the file already
		// exists. Any other value sends no message.
		int result = httpDownloadUtil.downFile(httpUrl, path, fileName);
		Message msg = handler.obtainMessage();
		switch (result) {
		case -1:
			msg.what = -1;
			handler.sendMessage(msg);
			break;
		case 0:
			msg.what = 0;
			handler.sendMessage(msg);
			break;
		case 1:
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		}
	}

	/**
	 * Bound to the thread that creates the activity, so handleMessage and its toasts run there,
	 * not on the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				showToastLong("下载失败");
				break;
			case 0:
				showToastLong("下载成功");
				break;
			case 1:
				showToastLong("该文件已存在");
				break;
			}
		}
	};

}
