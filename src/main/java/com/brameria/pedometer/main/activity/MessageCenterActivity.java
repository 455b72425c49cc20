/*
 * Message centre that loads the current user's messages once and lists them. Tapping a row opens
 * MessageCenterDetail with that message; if it was unread ("1"), an update request is sent, and on
 * code 0 the matching local entry is set to "2" and the list redrawn. The listBeans and bean
 * fields carry state between the click handler and the network callbacks.
 */
package com.brameria.pedometer.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.main.adapter.MessageCenterAdapter;
import com.brameria.pedometer.main.bean.MessageCenterBean;
import com.brameria.pedometer.main.bean.MessageCenterResponse;
import com.brameria.pedometer.main.bean.MessageUpdateResponse;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;

	private MessageCenterAdapter mAdapter;

	/**
	 * Replaced wholesale by the server list; modifyStatus edits entries in place.
	 */
	private List<MessageCenterBean> listBeans;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.messagecenter);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("消息中心");
		// Both pull gestures are off, so the list is filled only by the single request made from
		// initView.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listBeans = new ArrayList<MessageCenterBean>();
		mAdapter = new MessageCenterAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// The progress bar is dismissed in the callback whatever the outcome.
		common_top_bar.showProgressBar();
		getData();
	}

	private void getData() {
		Request request = RequestMaker.getInstance().getMessageCenterRequest(
				softApplication.getUser_2().user.uid);
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<MessageCenterResponse>() {
					@Override
					public void onComplete(
							final MessageCenterResponse result, String resultString) {
						common_top_bar.dismissProgressBar();
						doDealWithResult(new IOnDealResult() {
							@Override
							public void doResult() {
								// A null response or list leaves the previous list and adapter
								// untouched.
								if (result != null && result.list != null) {
									listBeans = result.list;
									notifyData();

								}
							}
						}, result);
					}
				});

	}

	/**
	 * Hands the current list to the adapter and then asks the list view to redraw.
	 */
	public void notifyData() {
		mAdapter.setItemList(listBeans);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * Last tapped message, shared by onItemClick, clickNoReadItem and modifyStatus.
	 */
	private MessageCenterBean bean;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// Reads from the adapter the list itself holds, so the position matches the rows the list
		// counts.
		bean = (MessageCenterBean) parent.getAdapter().getItem(position);
		Bundle b = new Bundle();
		b.putSerializable("bean", bean);
		// The detail screen opens first; the read update then runs in the background.
		CommonUtil.turnToAct(this, MessageCenterDetail.class, b);
		// Only "1" sends an update; null or any other value skips it.
		if (bean.isread != null) {
			if (bean.isread.equals("1")) {
				clickNoReadItem();// 从未读信息打开详情，对信息的状态做读取即点击操作
			}
		}
	}

	/**
	 * 从未读中打开详情
	 */
	private void clickNoReadItem() {
		// Captures the tapped message now, because another tap may overwrite bean before the reply
		// arrives; the callback restores it before modifyStatus reads it.
		final MessageCenterBean clicked = bean;
		Request request = RequestMaker.getInstance()
				.getMessageUpdateRequest(clicked.id);
		getNetWorkDate(request,
				new HttpRequestAsyncTask.OnCompleteListener<MessageUpdateResponse>() {
					@Override
					public void onComplete(
							final MessageUpdateResponse result,
							String resultString) {
						doDealWithResult(new IOnDealResult() {
							@Override
							public void doResult() {
								if (result != null) {
									// Called for every non-null reply, before the code is checked.
									SoftApplication.softApplication
											.isHasMessage();
									if (result.code == 0) {
										bean = clicked;
										modifyStatus();
									}
								}
							}
						}, result);
					}
				});
	}

	/**
	 * 修改状态 读和未读
	 */
	public void modifyStatus() {
		// Matches by id and changes only the first match. For example, with ids "7" and "9" and
		// "9" tapped, the second entry becomes "2" and the loop stops.
		for (MessageCenterBean bean2 : listBeans) {
			if (bean.id.equals(bean2.id)) {
				bean2.isread = "2";
				break;
			}
		}
		notifyData();
	}

}
