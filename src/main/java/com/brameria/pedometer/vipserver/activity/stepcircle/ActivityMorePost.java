/*
 * Shows a paged list of step-circle items and lets the user join one or open related screens. The
 * intent extra "tag" picks the request: hot posts for 1, new activities for 0. Each request asks
 * for 10 items per page, and results are appended to one shared list. Pull to refresh resets the
 * page and clears that list, while pull to load more asks for the next page. Tapping an item's
 * join button stores its position and opens a confirm popup. Confirming sends a join request and
 * then opens the detail screen for that item. The top bar's right image opens a second popup,
 * which either launches the posting screen for a result or opens the user's own activities.
 */
package com.brameria.pedometer.vipserver.activity.stepcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.bean.SubBaseResponse;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.login.activity.LoginActivity;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.vipserver.adapter.MorePostAdapter;
import com.brameria.pedometer.vipserver.bean.ActivityResponse;
import com.brameria.pedometer.vipserver.bean.ItemBean;
import com.brameria.pedometer.vipserver.view.VipConfirmPopWindow;
import com.brameria.pedometer.vipserver.view.VipPopWindow;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.brameria.pedometer.widget.mine.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 走步圈
 */
public class ActivityMorePost extends BaseActivity implements
        AdapterView.OnItemClickListener, MorePostAdapter.OnClickJoinActivityListener,
        XListView.IXListViewListener, VipConfirmPopWindow.OnClickConfirmPopListener,
        MyViewPager.OnClickItemListener, VipPopWindow.OnClickPopListener,
        CommonTopBar.OnClickRightImageListener {
    @ViewInject(R.id.listview)
    private XListView listview;

    @ViewInject(R.id.common_top_bar)
    private CommonTopBar common_top_bar;

    private MorePostAdapter mAdapter;

    private UserInfo userInfo;

    private VipConfirmPopWindow confirmPopWindow;

    /**
     * Adapter position of the item whose join button was tapped last. It is read when the confirm
     * popup is accepted and read again when the join request succeeds.
     */
    private int selectIndex;
    /**
     * Holds items from every page loaded since the last refresh. The adapter is given this same
     * list after each successful page.
     */
    private List<ItemBean> beans = new ArrayList<ItemBean>();

    private int tag = -1;

    /**
     * 是否正在加载更多
     */
    protected boolean isLoadMore;
    /**
     * 分页
     */
    private int pageIndex = 1;
    private VipPopWindow popWindow;
    private static final int REQUEST_CODE = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.vipserver_more_post);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but have no "tag" key, getInt returns 0, so the new-activity request
            // is used.
            tag = extras.getInt("tag");
        }
        popWindow = new VipPopWindow(this);
        // Both popups are created here, before initView, so the top bar and join callbacks find
        // them ready.
        confirmPopWindow = new VipConfirmPopWindow(this);
        popWindow.setOnClickPopListener(this);
        confirmPopWindow.setOnClickPopListener(this);
    }

    @Override
    public void initView() {
        userInfo = softApplication.getUserInfo();
        common_top_bar.setRightToGone(true, false);
        common_top_bar.setRightImage(R.drawable.add_icon);
        common_top_bar.setTitle("走步圈");
        common_top_bar.setOnClickRightImageListener(this);
        mAdapter = new MorePostAdapter(this);
        mAdapter.setOnClickJoinActivityListener(this);
        // Load-more starts enabled. getNewActList turns it off once a page comes back empty or
        // with fewer than 10 items.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setOnItemClickListener(this);
        listview.setXListViewListener(this);
        listview.setAdapter(mAdapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        getNewActList();
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    public void onClickItem(int selectIndex) {

    }

    @Override
    public void onClickRightImage() {
        // Drops the popup below the top bar, with an x offset equal to the screen width.
        popWindow.showAsDropDown(common_top_bar, getScreenWidth(), 0);
    }

    @Override
    public void OnClickPop(int index) {
        // Index 0 opens the posting screen and waits for its result. Index 1 simply opens the
        // user's activities screen.
        if (index == 0) {
            Intent it = new Intent(this, ActivityPostActivity.class);
            startActivityForResult(it, REQUEST_CODE);
        } else if (index == 1) {
            CommonUtil.skip(this, ActivityMyActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the posting screen restarts the list from page 1, whatever the result
        // code is.
        if (requestCode == REQUEST_CODE) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnClickConfirmPop(int index) {
        // The popup is closed first, whichever choice was made. Only index 1 goes on to send a
        // join request.
        confirmPopWindow.dismiss();
        if (index == 0) {

        } else if (index == 1) {
            // Relies on selectIndex being a valid position in beans, as stored by
            // OnClickJoinActivity.
            if (!CommonUtil.isListEmpty(beans)) {
                ItemBean bean = beans.get(selectIndex);
                joinActivity(bean.id);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long id) {
    }

    @Override
    public void OnClickJoinActivity(int poistion) {
        this.selectIndex = poistion;
        confirmPopWindow.showAsDropDown(common_top_bar, 0, 0);
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 and clears the old items so the next page rebuilds the list.
        // Load-more is switched back on because an earlier short page may have turned it off.
        pageIndex = 1;
        isLoadMore = false;
        beans.clear();
        listview.setPullLoadEnable(true);
        getNewActList();
    }

    @Override
    public void onLoadMore() {
        // isLoadMore decides which XListView indicator the callback stops, and whether it scrolls
        // to the new rows.
        isLoadMore = true;
        getNewActList();
    }

    /**
     * 加入活动
     */
    private void joinActivity(String postId) {
        // Without a logged-in user, no request is sent and the login screen opens instead.
        if (userInfo == null) {
            CommonUtil.turnToAct(ActivityMorePost.this, LoginActivity.class);
            return;
        }
        Request request = RequestMaker.getInstance().getJoinActivityRequest(
                userInfo.uid, postId);
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
            @Override
            public void onComplete(SubBaseResponse result, String resultString) {
                if (result != null) {
                    if (result.code == 0) {
                        showToast("加入活动成功");
                        // Looks up the item at selectIndex again when the reply arrives. It is
                        // passed to the detail screen under the key "activityBean".
                        if (!CommonUtil.isListEmpty(beans)) {
                            ItemBean bean = beans.get(selectIndex);
                            Bundle extras = new Bundle();
                            extras.putSerializable("activityBean", bean);
                            CommonUtil.skip(ActivityMorePost.this,
                                    ActivityStepCircleDetail.class, extras);
                        }
                    } else {
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * 获取最新活动列表
     */
    private void getNewActList() {
        Request request = null;
        // Both branches ask for 10 per page. The hot-posts request takes the page and size as
        // strings, while the new-activity request takes them as ints.
        if (tag == 1) {
            request = RequestMaker.getInstance().getHotPostsRequest(
                    pageIndex + "", "10");
        } else if (tag == 0) {
            request = RequestMaker.getInstance().getNewActivityRequest(
                    pageIndex, 10);
        }
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityResponse>() {
            @Override
            public void onComplete(ActivityResponse result, String resultString) {
                // Indicators are stopped before the result is checked, so failed or empty replies
                // also end the loading animation.
                dismissProgressDialog();
                if (isLoadMore) {
                    listview.stopLoadMore();
                } else {
                    listview.stopRefresh();
                }
                if (result != null) {
                    if (result.code == 0) {
                        // The page only advances when code is 0. A failed load therefore asks for
                        // the same page again next time.
                        pageIndex++;
                        List<ItemBean> currBeans = result.postslist;
                        if (!CommonUtil.isListEmpty(currBeans)) {
                            beans.addAll(currBeans);
                            // A short page is taken as the last one. For example, 7 items get
                            // appended and then load-more is disabled.
                            if (currBeans.size() < 10) {
                                listview.setPullLoadEnable(false);
                            }
                        } else {
                            listview.setPullLoadEnable(false);
                        }
                        if (!beans.isEmpty()) {
                            mAdapter.setItemList(beans);
                            mAdapter.notifyDataSetChanged();
                            if (isLoadMore) {
                                // After loading more, the list jumps to eleven rows before the
                                // end. With 25 rows that is position 14; with 8 rows it falls back
                                // to the last row, 7.
                                if (listview.getCount() > 11) {
                                    listview.setSelection(listview.getCount()
                                            - 11);
                                } else {
                                    listview.setSelection(listview.getCount()
                                            - 1);
                                }
                            }
                        }
                    } else {
                        showToast(result.msg);
                    }
                } else {
                    showToast(getString(R.string.server_error));
                }
            }
        });
    }

}
