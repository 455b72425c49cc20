/*
 * Provides a search bar that filters activities by status, name and organizer, and hands the
 * chosen filters to a listener when the search button is tapped. The status choices are a fixed
 * list of three labels, each turned into an int by pedometerUtil. The organizer choices are
 * fetched from the server each time that row is tapped, using the currently selected status, and
 * then shown in a popup. A pick in that popup is matched to the fetched beans by position, so the
 * name list is always rebuilt from the bean list before the popup opens. After each search the
 * text inputs and the organizer choice are cleared, but the status int is kept.
 */
package com.brameria.pedometer.importantevents.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.bean.ActivityOrgNameBean;
import com.brameria.pedometer.importantevents.bean.ActivityOrgNameListResponse;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.widget.mine.SpinerAdapter;
import com.brameria.pedometer.widget.mine.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImportanceEventSearchView extends LinearLayout implements
		View.OnClickListener {

	private LinearLayout layout_state;
	private TextView tv_value_state;
	private EditText et_search;
	private LinearLayout layout_orgname;
	private TextView tv_orgname;
	private ImageView bt_dropdown;
	private ProgressBar progressBar;
	private TextView tv_search;

	/**
	 * Replaced as a whole by each successful non-empty or empty server reply; its order defines
	 * which organizer ID belongs to each popup position.
	 */
	private List<ActivityOrgNameBean> activityOrgNameBeans = new ArrayList<ActivityOrgNameBean>();
	private List<String> startUnitList = new ArrayList<String>();
	private List<String> activityStatusList = new ArrayList<String>();
	/**
	 * -1 means no organizer is chosen. It is the starting value, it is restored by clearSearchData
	 * and by an empty server list, and it is what onSearchClick receives when nothing was picked.
	 */
	private int currentStartUnitID = -1;
	/**
	 * Stays 0 until a status is picked or setStatus is called. It is sent both with the search and
	 * with the organizer request, and clearSearchData does not reset it.
	 */
	private int currentActivityStatus;
	private String currentActivityStatuStr;
	private SpinerAdapter activityStatusAdapter;
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerAdapter mAdapter;
	private SpinerPopWindow mSpinerPopWindow_state;
	private OnImportanceEventSearchClickListener onImportanceEventSearchClickListener;
	private Activity mActivity;

	public ImportanceEventSearchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity, because the inflater, the popups and the keyboard call
		// all use it; any other context makes this cast throw.
		mActivity = (Activity) context;
		// With attachToRoot true the inflated views become children of this layout, which is what
		// lets init find them with findViewById.
		mActivity.getLayoutInflater().inflate(
				R.layout.activity_walk_events_search, this, true);
		init();
	}

	public ImportanceEventSearchView(Context context) {
		this(context, null);

	}

	public ImportanceEventSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		layout_state = (LinearLayout) findViewById(R.id.layout_state);
		tv_value_state = (TextView) findViewById(R.id.tv_value_state);
		et_search = (EditText) findViewById(R.id.et_search);
		layout_orgname = (LinearLayout) findViewById(R.id.layout_orgname);
		tv_orgname = (TextView) findViewById(R.id.tv_orgname);
		bt_dropdown = (ImageView) findViewById(R.id.bt_dropdown);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tv_search = (TextView) findViewById(R.id.tv_search);

		layout_orgname.setOnClickListener(this);
		layout_state.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		// Both popups are built once here; the organizer popup is given the startUnitList instance
		// that later clicks clear and refill.
		setStatuPopWindows();
		setOrgNamePopWindows();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// The listener must be set before the button is tapped. It receives the status int,
			// the raw name text and the organizer ID, which may be -1.
			onImportanceEventSearchClickListener.onSearchClick(
					currentActivityStatus, et_search.getText().toString(),
					currentStartUnitID);
			// Runs after the callback, so the listener sees the values before they are wiped.
			clearSearchData();
			// Puts the arrow back in case an organizer lookup was still showing its spinner.
			progressBar.setVisibility(View.GONE);
			bt_dropdown.setVisibility(View.VISIBLE);
			CommonUtil.closeSoftKeyboard(mActivity, et_search);
			break;
		case R.id.layout_state:
			showSpinWindow(layout_state, mSpinerPopWindow_state);
			break;
		case R.id.layout_orgname:
			// The spinner stands in for the arrow until the response handler swaps them back.
			progressBar.setVisibility(View.VISIBLE);
			bt_dropdown.setVisibility(View.GONE);
			startUnitList.clear();
			getStartUnitName();
			break;
		}
	}

	/**
	 * Returns the label last chosen in the popup or passed to setStatus; it is null before either
	 * happens.
	 */
	public String getcurrentActivityStatus() {
		return currentActivityStatuStr;
	}

	/**
	 * 清除查询数据
	 */
	public void clearSearchData() {
		tv_value_state.setText("");
		et_search.setText("");
		tv_orgname.setText("");
		currentStartUnitID = -1;
	}

	private void showSpinWindow(LinearLayout linearLayout,
			SpinerPopWindow spinerPopWindow) {
		// The popup takes the anchor row's current width so it lines up under it.
		spinerPopWindow.setWidth(linearLayout.getWidth());
		spinerPopWindow.showAsDropDown(linearLayout);
	}

	public EditText getActivityNameControl() {
		return et_search;
	}

	/**
	 * 数据源状态选择
	 */
	private void setStatuPopWindows() {
		String[] states = { "报名中", "进行中", "已完成" };
		activityStatusList = Arrays.asList(states);
		activityStatusAdapter = new SpinerAdapter(mActivity);
		activityStatusAdapter.setItemList(activityStatusList);
		mSpinerPopWindow_state = new SpinerPopWindow(mActivity);
		mSpinerPopWindow_state.setAdatper(activityStatusAdapter);
		mSpinerPopWindow_state
				.setItemListener(new SpinerPopWindow.IOnItemSelectListener() {
					@Override
					public void onItemClick(int pos) {
						// Picking position 1 sets the int from activityStatusInt of the second
						// label, shows that label, and keeps the string for
						// getcurrentActivityStatus.
						currentActivityStatus = pedometerUtil
								.activityStatusInt(activityStatusList
										.get(pos));
						tv_value_state.setText(activityStatusList.get(pos));
						currentActivityStatuStr = activityStatusList.get(pos);
					}
				});
	}

	private void setOrgNamePopWindows() {
		mAdapter = new SpinerAdapter(mActivity);
		mAdapter.setItemList(startUnitList);
		mSpinerPopWindow = new SpinerPopWindow(mActivity);
		mSpinerPopWindow.setAdatper(mAdapter);
		mSpinerPopWindow.setItemListener(new SpinerPopWindow.IOnItemSelectListener() {

			@Override
			public void onItemClick(int pos) {
				// The same position indexes activityOrgNameBeans, which holds because
				// showStartUnitPopWindpw builds the names from the beans in order.
				String startUnit = startUnitList.get(pos);
				tv_orgname.setText(startUnit);
				currentStartUnitID = activityOrgNameBeans.get(pos).orgCode;
			}

		});
	}

	/**
	 * 获取发起单位名称
	 */
	private void getStartUnitName() {
		// The request uses the current status, so changing the status before tapping the organizer
		// row changes which organizers come back.
		Request request = RequestMaker.getInstance().getActivityOrgNameList(
				DateUtil.getCurrentDateTimeyyyyMMddHHmmss(),
				currentActivityStatus);
		SoftApplication.softApplication.requestNetWork(request,
				new HttpRequestAsyncTask.OnCompleteListener<ActivityOrgNameListResponse>() {

					@Override
					public void onComplete(ActivityOrgNameListResponse result,
							String resultString) {
						// Restored on every reply, including failures, so the row never stays
						// stuck on the spinner.
						progressBar.setVisibility(View.GONE);
						bt_dropdown.setVisibility(View.VISIBLE);
						if (result != null) {
							if (result.code == 0) {
								// When the code is 0 but the list is null, no popup opens and the
								// previous organizer choice stays as it was.
								if (result.list != null) {
									activityOrgNameBeans = result.list;
									if (result.list.size() == 0) {
										PedometerToast
												.show(mActivity, "暂无举办单位");
										// The label and the selected organization are both cleared.
										tv_orgname.setText("");
										currentStartUnitID = -1;
									} else {
										showStartUnitPopWindpw();
									}
								}
							} else {
								PedometerToast.show(mActivity, result.msg);
							}
						} else {
							PedometerToast.show(mActivity, "连接服务器失败");
						}

					}
				});
	}

	/**
	 * The list is emptied here, so entries line up with activityOrgNameBeans by position.
	 */
	private void showStartUnitPopWindpw() {
		startUnitList.clear();
		for (ActivityOrgNameBean startUnitBean : activityOrgNameBeans) {
			startUnitList.add(startUnitBean.orgName);
		}
		showSpinWindow(layout_orgname, mSpinerPopWindow);
	}

	/**
	 * Lets outside code preset the status: it updates the label, the int and the stored string,
	 * but leaves the organizer choice unchanged.
	 */
	public void setStatus(String string) {
		currentActivityStatuStr = string;
		currentActivityStatus = pedometerUtil.activityStatusInt(string);
		tv_value_state.setText(string);
	}

	public interface OnImportanceEventSearchClickListener {
		/**
		 * 查询
		 * 
		 * @param activityStatus
		 *            活动进行状态
		 * @param activityName
		 *            活动名称
		 * @param startUnitId
		 *            动态发起单位ID
		 */
		public void onSearchClick(int activityStatus, String activityName,
				int startUnitId);
	}

	public void setImportanceEventSearchClickListener(
			OnImportanceEventSearchClickListener onImportanceEventSearchClickListener) {
		this.onImportanceEventSearchClickListener = onImportanceEventSearchClickListener;
	}

}
