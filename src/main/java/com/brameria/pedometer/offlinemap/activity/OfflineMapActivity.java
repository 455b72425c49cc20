/*
 * Runs an offline map screen with two swipeable pages: an expandable list of downloadable regions
 * grouped by province, and a list of downloaded maps, both backed by one OfflineMapManager. The
 * manager's download, update-check and removal callbacks post messages to a Handler. The Handler
 * then refreshes the adapter of the page on show or shows a toast. Tapping a tab header or swiping
 * keeps the header styling and the page in step. The manager is created before either adapter and
 * is destroyed with the activity.
 */
package com.brameria.pedometer.offlinemap.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.offlinemap.adapter.OfflineDownloadedAdapter;
import com.brameria.pedometer.offlinemap.adapter.OfflineListAdapter;
import com.brameria.pedometer.offlinemap.adapter.OfflinePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图主页面
 */
@SuppressLint("InflateParams")
public class OfflineMapActivity extends Activity implements
		OfflineMapManager.OfflineMapDownloadListener, View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * These are message codes for the handler: UPDATE_LIST refreshes the visible page, and
	 * SHOW_MSG toasts the String carried in msg.obj.
	 */
	private static final int UPDATE_LIST = 0;
	private static final int SHOW_MSG = 1;

	private static final int DISMISS_INIT_DIALOG = 2;

	private static final int SHOW_INIT_DIALOG = 3;
	private OfflineMapManager amapManager = null;

	/**
	 * Indexes 0 to 2 hold the merged groups built in initProvinceListAndCityMap. Every later index
	 * is one province from the manager.
	 */
	private List<OfflineMapProvince> provinceList = new ArrayList<OfflineMapProvince>();// ExapandList的一级目录数据
	private ExpandableListView mAllOfflineMapList;

	private ViewPager mContentViewPage;

	private PagerAdapter mPageAdapter;

	private ListView mDownLoadedList;
	private TextView mDownloadText;

	private TextView mDownloadedText;

	private OfflineListAdapter adapter;

	private OfflineDownloadedAdapter mDownloadedAdapter;

	private ImageView mBackImage;

	private ProgressDialog initDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// This is set before init creates the OfflineMapManager, so the manager works with the
		// application's cache directory.
		MapsInitializer.sdcardDir = SoftApplication.softApplication
				.getGDFileCacheDirectory();

		setContentView(R.layout.offline_map_layout);

		init();
	}

	private void init() {
		// initAllCityList must run first because it creates amapManager, which initDownloadedList
		// hands to its adapter.
		initAllCityList();
		initDownloadedList();
		// 界面定义
		mDownloadText = (TextView) findViewById(R.id.download_list_text);
		mDownloadedText = (TextView) findViewById(R.id.downloaded_list_text);
		mBackImage = (ImageView) findViewById(R.id.back_image_view);
		mContentViewPage = (ViewPager) findViewById(R.id.content_viewpage);
		// 注册监听器
		mDownloadText.setOnClickListener(this);
		mDownloadedText.setOnClickListener(this);
		mBackImage.setOnClickListener(this);

		// ViewPager适配器
		mPageAdapter = new OfflinePagerAdapter(mContentViewPage,
				mAllOfflineMapList, mDownLoadedList);
		// The pager adapter gets the two lists built above, so page 0 is the region list and page
		// 1 the downloaded list. handleMessage and setTabBackground rely on this order.
		mContentViewPage.setAdapter(mPageAdapter);
		mContentViewPage.setCurrentItem(0);
		mContentViewPage.setOnPageChangeListener(this);
	}

	/**
	 * 初始化ViewPage ListView中子Item
	 */
	public void initAllCityList() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.offline_province_listview, null);
		mAllOfflineMapList = (ExpandableListView) view
				.findViewById(R.id.province_download_list);
		// The activity is passed as the download listener, so downloads, update checks and
		// removals report back through onDownload, onCheckUpdate and onRemove.
		amapManager = new OfflineMapManager(this, this);
		initProvinceListAndCityMap();
		adapter = new OfflineListAdapter(provinceList, amapManager, this);
		mAllOfflineMapList.setAdapter(adapter);
		// The adapter itself reacts when a group is expanded or collapsed.
		mAllOfflineMapList.setOnGroupCollapseListener(adapter);
		mAllOfflineMapList.setOnGroupExpandListener(adapter);
		mAllOfflineMapList.setGroupIndicator(null);

		mAllOfflineMapList.setDivider(getResources().getDrawable(R.color.gray_listview));
		mAllOfflineMapList.setChildDivider(getResources().getDrawable(R.color.gray_listview));
		mAllOfflineMapList.setDividerHeight(2);
	}

	/**
	 * 前三组依次为概要图、直辖市、港澳，其余省份依次排在后面
	 */
	private void initProvinceListAndCityMap() {
		List<OfflineMapProvince> proList = amapManager
				.getOfflineMapProvinceList();
		// Three placeholders reserve the first groups, so the merged groups can be put in with set
		// after all provinces are sorted.
		provinceList.add(null);
		provinceList.add(null);
		provinceList.add(null);
		ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();
		ArrayList<OfflineMapCity> gangaoList = new ArrayList<OfflineMapCity>();
		ArrayList<OfflineMapCity> gaiyaotuList = new ArrayList<OfflineMapCity>();
		for (int i = 0; i < proList.size(); i++) {
			OfflineMapProvince province = proList.get(i);
			// A province with other than exactly one city, including none, becomes its own group.
			// A single-city entry is merged by name: a name containing 香港 or 澳门 joins 港澳, one
			// containing 全国概要图 joins 概要图, and any other joins 直辖市.
			if (province.getCityList().size() != 1) {
				provinceList.add(province);
			} else {
				String name = province.getProvinceName();
				if (name.contains("香港")) {
					gangaoList.addAll(province.getCityList());
				} else if (name.contains("澳门")) {
					gangaoList.addAll(province.getCityList());
				} else if (name.contains("全国概要图")) {
					gaiyaotuList.addAll(province.getCityList());
				} else {
					cityList.addAll(province.getCityList());
				}
			}
		}
		// For example, if the manager returns 34 entries and 6 of them have one city, provinceList
		// ends with 3 merged groups plus 28 provinces, 31 groups in all.
		OfflineMapProvince ofp = new OfflineMapProvince();
		ofp.setProvinceName("概要图");
		ofp.setCityList(gaiyaotuList);
		provinceList.set(0, ofp);

		OfflineMapProvince ofp1 = new OfflineMapProvince();
		ofp1.setProvinceName("直辖市");
		ofp1.setCityList(cityList);
		provinceList.set(1, ofp1);

		OfflineMapProvince ofp2 = new OfflineMapProvince();
		ofp2.setProvinceName("港澳");
		ofp2.setCityList(gangaoList);
		provinceList.set(2, ofp2);
	}

	/**
	 * 初始化ViewPage ListView中子Item
	 */
	public void initDownloadedList() {
		mDownLoadedList = (ListView) LayoutInflater.from(this).inflate(
				R.layout.offline_downloaded_list, null);
		// The list was inflated without a parent and is placed by the pager adapter, so it is
		// given explicit layout params.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mDownLoadedList.setLayoutParams(params);
		mDownloadedAdapter = new OfflineDownloadedAdapter(this, amapManager);
		mDownLoadedList.setAdapter(mDownloadedAdapter);
	}

	@Override
	public void onDownload(int status, int completeCode, String downName) {
		switch (status) {
		// Status 101 shows a network error toast and pauses downloading. Every other status only
		// leads to a refresh.
		case 101:// 网络异常
			PedometerToast.show(this, "网络异常", 2000);
			amapManager.pause();
			break;
		default:
			break;
		}
		// Callbacks go through the handler, so list refreshes and toasts run on the thread that
		// built the activity.
		handler.sendEmptyMessage(UPDATE_LIST);
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String name) {
		Message message = new Message();
		message.what = SHOW_MSG;
		// For example, name 北京 with hasNew true gives the toast text 北京有更新.
		message.obj = (name + (hasNew ? "有更新" : "无更新"));
		handler.sendMessage(message);
	}

	@Override
	public void onRemove(boolean success, String name, String describe) {

		// The refresh is queued before the toast, so handleMessage processes them in that order.
		handler.sendEmptyMessage(UPDATE_LIST);

		Message message = new Message();
		message.what = SHOW_MSG;
		message.obj = ("删除" + name + (success ? "成功" : "失败"));
		handler.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_LIST:
				// Only the visible page's adapter is refreshed. The other page is refreshed when
				// it is selected, because onPageSelected queues UPDATE_LIST.
				if (mContentViewPage.getCurrentItem() == 0) {
					adapter.notifyDataSetChanged();
				} else {
					mDownloadedAdapter.notifyDataChange();
				}
				break;
			case SHOW_MSG:
				PedometerToast.show(OfflineMapActivity.this, (String) msg.obj,
						2000);
				break;
			// Dismissing the init dialog also queues a list refresh.
			case DISMISS_INIT_DIALOG:
				initDialog.dismiss();
				handler.sendEmptyMessage(UPDATE_LIST);
				break;
			case SHOW_INIT_DIALOG:
				if (initDialog != null) {
					initDialog.show();
				}
			}
		};
	};

	// 布局按钮监听器
	@Override
	public void onClick(View v) {
		// Each header updates the tab styling, moves the pager and refreshes the downloaded list.
		// If the page actually changes, onPageSelected runs as well.
		if (v.equals(mDownloadText)) {
			setTabBackground(0);
			mContentViewPage.setCurrentItem(0);
			mDownloadedAdapter.notifyDataChange();
		} else if (v.equals(mDownloadedText)) {
			setTabBackground(1);
			mContentViewPage.setCurrentItem(1);
			mDownloadedAdapter.notifyDataChange();
		} else if (v.equals(mBackImage)) {
			finish();
		}
	}

	/**
	 * 设置Tab背景色
	 * 
	 * @param type
	 */
	private void setTabBackground(int type) {
		// Padding is read before the backgrounds change and written back to both headers, because
		// setting a background can replace a view's padding with the drawable's. Both headers take
		// mDownloadedText's values.
		int leftPaddong = mDownloadedText.getPaddingLeft();
		int topPadding = mDownloadedText.getPaddingTop();
		// type indexes the four arrays below. A value of 0 shows the region header selected
		// (map_left_selected, white text) and the downloaded header normal (blue text); 1 is the
		// reverse.
		mDownloadText.setBackgroundResource(allCityRes[type]);
		mDownloadText.setTextColor(Color.parseColor(allCityTextColor[type]));
		mDownloadedText.setBackgroundResource(downManagerRes[type]);
		mDownloadedText.setTextColor(Color
				.parseColor(downManagerTextColor[type]));
		mDownloadedText.setPadding(leftPaddong, topPadding, leftPaddong,
				topPadding);
		mDownloadText.setPadding(leftPaddong, topPadding, leftPaddong,
				topPadding);
	}

	/**
	 * Each array holds one entry per page, indexed by page number, so they must keep two entries
	 * in page order.
	 */
	private int[] allCityRes = new int[] { R.drawable.map_left_selected,
			R.drawable.map_left_normal };

	private int[] downManagerRes = new int[] { R.drawable.map_right_normal,
			R.drawable.map_right_selected };

	private String[] allCityTextColor = new String[] { "#FFFFFF", "#4579FB" };

	private String[] downManagerTextColor = new String[] { "#4579FB", "#FFFFFF" };

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// This keeps the header styling in step with swipes and refreshes the page now on show.
		setTabBackground(arg0);
		handler.sendEmptyMessage(UPDATE_LIST);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map manager is released here. Pending handler messages are removed afterwards, so
		// none of them run against the views of a destroyed activity.
		if (amapManager != null) {
			amapManager.destroy();
		}
		if (initDialog != null) {
			initDialog.dismiss();
			initDialog.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
