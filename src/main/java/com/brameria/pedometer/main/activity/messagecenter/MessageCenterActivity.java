package com.brameria.pedometer.main.activity.messagecenter;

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

/**
 * @todo:消息中心
 *
 */
public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	@ViewInject(R.id.listview)
	private XListView listView;
	@ViewInject(R.id.common_top_bar)
	private CommonTopBar common_top_bar;
	private List<MessageCenterBean> listBeans;
	private MessageCenterAdapter mAdapter;
	private MessageCenterBean bean;

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.messagecenter);
		// ViewUtils.inject must run after setContentView, because the @ViewInject fields are
		// looked up in the inflated layout and stay null otherwise.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView()
	{

	}

	@Override
	public void initView()
	{
		common_top_bar.setRightToGone(false, false);
		common_top_bar.setTitle("消息中心");
		// Paging and pull-to-refresh are both off, so the whole list comes from the single request
		// in getData.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listBeans = new ArrayList<MessageCenterBean>();
		mAdapter = new MessageCenterAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		// The progress bar is dismissed in the getData callback on every reply, including a null
		// one.
		common_top_bar.showProgressBar();
		getData();
	}

	private void getData()
	{
		Request request = RequestMaker.getInstance().getMessageCenterRequest(softApplication.getUser_2().user.uid);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MessageCenterResponse>()
		{
			@Override
			public void onComplete(final MessageCenterResponse result, String resultString)
			{
				common_top_bar.dismissProgressBar();
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						if (result != null && result.list != null)
						{
							// The list is replaced as a whole; a null list in the reply leaves the
							// current entries on screen.
							listBeans = result.list;
							notifyData();
						}
					}
				}, result);
			}
		});
	}

	/** 刷新 */
	public void notifyData()
	{
		mAdapter.setItemList(listBeans);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View v)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Kept in a field for modifyStatus; the update reply puts back the message it was sent for.
		bean = (MessageCenterBean) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		CommonUtil.turnToAct(MessageCenterActivity.this, MessageCenterDetail.class, bundle);
		// "1" means unread; the detail screen opens for every message, but only unread ones send
		// the status update.
		if (bean.isread != null && bean.isread.equals("1"))
		{
			clickNoReadItem();
		}
	}

	/** 点击未读的item */
	private void clickNoReadItem()
	{
		final MessageCenterBean clicked = bean;
		Request request = RequestMaker.getInstance().getMessageUpdateRequest(clicked.id);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MessageUpdateResponse>()
		{
			@Override
			public void onComplete(final MessageUpdateResponse result, String resultString)
			{
				doDealWithResult(new IOnDealResult()
				{
					@Override
					public void doResult()
					{
						if (result != null)
						{
							SoftApplication.softApplication.isHasMessage();
							// Code 0 is the only reply that marks the local copy as read.
							if (result.code == 0)
							{
								bean = clicked;
								modifyStatus();
							}
						}
					}
				}, result);
			}
		});
	}

	/** 修改消息状态 */
	public void modifyStatus()
	{
		// Matched by id; the loop stops at the first match, so with duplicate ids only the first
		// entry changes.
		for (MessageCenterBean messageCenterBean : listBeans)
		{
			if (bean.id.equals(messageCenterBean.id))
			{
				// The adapter shows any value other than "1" as read.
				messageCenterBean.isread = "2";
				break;
			}
		}
		notifyData();
	}

}
