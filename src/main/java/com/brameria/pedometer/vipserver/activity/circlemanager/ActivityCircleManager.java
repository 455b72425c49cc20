/*
 * Lists the circles the current user has created and opens a detail screen for a tapped circle.
 * initView registers a listener with CommonReceiver under code 10036 and starts the first fetch.
 * Each later broadcast under that code refetches. Every server response replaces the list field
 * and rebinds the adapter, and onItemClick reads from that same list, so rows and taps always
 * match.
 */
package com.brameria.pedometer.vipserver.activity.circlemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.receiver.CommonReceiver;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.ActivityCircleManagerAdapter;
import com.brameria.pedometer.vipserver.bean.MyCircleResponse;
import com.brameria.pedometer.vipserver.bean.WalkingCircleOrgBean;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ActivityCircleManager extends BaseActivity implements AdapterView.OnItemClickListener {
    /* 自定义 bar */
    @ViewInject(R.id.common_top_bar)
    private CommonTopBar commonTopBar;

    /* listview */
    @ViewInject(R.id.listview)
    private XListView listView;

    /* 列表数据 */
    private List<WalkingCircleOrgBean> list;

    /* Adapter */
    private ActivityCircleManagerAdapter mAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_circle_manager);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        commonTopBar.setRightToGone(false, false);
        commonTopBar.setTitle("圈子管理");

        /* 新数据 */
        mAdapter = new ActivityCircleManagerAdapter(this);
        list = new ArrayList<WalkingCircleOrgBean>();

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);

        // Registered before the first fetch, so a broadcast that arrives during loading also
        // triggers a refresh.
        CommonReceiver.getInstance().setIReceiverListener(updateCreateCircle, 10036);

        // Only the first load shows the progress bar; the response callback hides it for every
        // fetch, including refreshes.
        commonTopBar.showProgressBar();
        getWeCreateCircle();// 与服务器通信
    }

    /**
     * 以广播方式更新adapter
     */
    private CommonReceiver.IReceiverListener updateCreateCircle = new CommonReceiver.IReceiverListener() {

        @Override
        public void doAfterReceived(Intent intent) {
            getWeCreateCircle();
        }
    };

    /**
     * Func. 与服务器通信,获取已创建圈子列表
     */
    private void getWeCreateCircle() {

        // Uses the uid from getUser_2, not getUserInfo, to ask for the circles this user created.
        Request request = RequestMaker.getInstance().getMyCreateCircle(softApplication.getUser_2().user.uid);

        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<MyCircleResponse>() {

            @Override
            public void onComplete(final MyCircleResponse result, String resultString) {
                // Dismissed before doDealWithResult so the bar is hidden whatever that call does
                // with the result.
                commonTopBar.dismissProgressBar();
                doDealWithResult(new IOnDealResult() {
                    @Override
                    public void doResult() {
                        List<WalkingCircleOrgBean> beanList = result.beanList;
                        // An empty or missing list clears the previous rows.
                        // The field now references the response's list (or a new empty one);
                        // onItemClick indexes into this same list.
                        list = beanList != null ? beanList : new ArrayList<WalkingCircleOrgBean>();
                        notifyData();
                    }
                }, result);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
    }

    /**
     * Func. 通知adapter改变
     */
    private void notifyData() {
        // The adapter is set on the list view again on each refresh, which rebinds the rows to the
        // new list object.
        if (list != null) {
            mAdapter.setItemList(list);
            listView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();// 数据改变
        }
    }

    /**
     * Func. 每条ITEM的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Subtracts one from the list view position, so position 1 selects list index 0; the bean
        // goes to ActivityCircleManagerContent under the key "bean".
        bundle.putSerializable("bean", list.get(position - 1));
        CommonUtil.skip(this, ActivityCircleManagerContent.class, bundle);
    }
}
