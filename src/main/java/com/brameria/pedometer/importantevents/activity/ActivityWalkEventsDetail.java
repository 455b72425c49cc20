/*
 * Shows one event, received as the serialized "bean" extra, and drives sign-up and check-in for
 * it. initView paints the intent's bean at once and starts two requests: sign-up status (feeding
 * setSignUp) and full detail (replacing mBean and refreshing the people count and allowed units).
 * When opened from the menu, a type-2 event also queries its check-in status. Tapping sign-up
 * checks qualification and then opens the protocol screen for a result. The top bar's right text
 * opens a scanner or a ranking screen, depending on the event type.
 */
package com.brameria.pedometer.importantevents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.importantevents.bean.ActivityDetailResponse;
import com.brameria.pedometer.importantevents.bean.ActivityListBean;
import com.brameria.pedometer.importantevents.bean.JudgeSignUpResponse;
import com.brameria.pedometer.importantevents.bean.ReservationQualificationsResponse;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.DateUtil;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.activity.CaptureActivity;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 活动详情
 */
public class ActivityWalkEventsDetail extends BaseActivity implements CommonTopBar.OnClickRightTxtListener {
    @ViewInject(R.id.commonTopBar)
    private CommonTopBar commonTopBar;

    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.tv_persons)
    private TextView tv_persons;
    @ViewInject(R.id.tv_join_time)
    private TextView tv_join_time;
    @ViewInject(R.id.tv_activity_time)
    private TextView tv_activity_time;
    @ViewInject(R.id.tv_join_address)
    private TextView tv_join_address;
    @ViewInject(R.id.tv_enable_signup)
    private TextView tv_enable_signup;

    @ViewInject(R.id.iv_img)
    private NetWorkImageView iv_img;

    @ViewInject(R.id.web_content)
    private TextView web_content;
    @ViewInject(R.id.tv_sign)
    private TextView tv_sign;

    /**
     * Starts as the intent's bean and is replaced by the server's detail; later requests and the
     * right-button bundle use whichever is current.
     */
    private ActivityListBean mBean;
    /**
     * Unit names from the detail reply, joined for display by getTotalEnableUnit.
     */
    private List<String> mQualifications;
    /**
     * Cached comma-joined unit names; once non-empty, later detail replies reuse it rather than
     * rejoining.
     */
    private String mTotalJoinupUnit;
    /**
     * Sign-up state from the server: 0 means not signed up and 1 means signed up; other values
     * leave the button unchanged.
     */
    private int mIsExist = 0;
    /**
     * Check-in state: 1 means already checked in, which disables the top bar's right text.
     */
    private int mIsSignUp = 0;
    private boolean bFromMenu = false;
    /**
     * Request code for the protocol screen, matched by case 0 in onActivityResult.
     */
    private static int REQUESTCODE = 0;
    /**
     * Result code the protocol screen must return for its answer to be read.
     */
    private static int RESULTCODE = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_walk_events_detail);
        ViewUtils.inject(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

        mBean = (ActivityListBean) getIntent().getSerializableExtra("bean");
        // Requires the starting intent to carry extras; getBoolean gives false when the key is
        // absent.
        bFromMenu = getIntent().getExtras().getBoolean("frommenu");
    }

    @Override
    public void initView() {
        commonTopBar.setTitle("活动详情");
        if (bFromMenu) {
            initMyActivity();
        }
        // The sign-up button stays visible only for statu 4 when not opened from the menu, since
        // initMyActivity hides it as well.
        if (mBean.statu != 4) {
            tv_sign.setVisibility(View.GONE);
        }
        // Both requests run asynchronously, so initUI first shows the intent's data, and the
        // replies update parts of it later.
        getIsSignUp();
        activityDetail();
        initUI();
    }

    private void initMyActivity() {

        commonTopBar.setRightToGone(false, true);
        // Type 2 gets the check-in label and other types the ranking label; onClickRightTxt
        // branches on the same type.
        commonTopBar.setHeaderRightText(mBean.type == 2 ? "签到" : "活动排名");
        commonTopBar.setOnClickRightTxtListener(this);
        if (mBean.type == 2) {
            // Only check-in events need to know whether the user has already checked in.
            jundgeIsSign();
        }
        tv_sign.setVisibility(View.GONE);
    }

    private void jundgeIsSign() {
        // The user id string is converted with Integer.valueOf, which throws on a non-numeric id.
        Request request = RequestMaker.getInstance().getJundgeIsSign(mBean.activityId,
                Integer.valueOf((softApplication.getUser_2().user.uid)), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<JudgeSignUpResponse>() {
            @Override
            public void onComplete(final JudgeSignUpResponse result, String resultString) {
                doDealWithResult(new IOnDealResult() {

                    @Override
                    public void doResult() {
                        // The reply's isExist field is read here as the check-in flag.
                        mIsSignUp = result.isExist;
                        updateSignStatus();
                    }
                }, result);
            }
        });
    }

    private void updateSignStatus() {
        commonTopBar.setHeaderRightText(mIsSignUp == 1 ? "已签到" : "签到");
        commonTopBar.setHeaderRightTextCanClick(mIsSignUp == 1 ? false : true);
    }

    private void activityDetail() {
        Request request = RequestMaker.getInstance().getActivityDetail(mBean.activityId,
                DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ActivityDetailResponse>() {
            @Override
            public void onComplete(final ActivityDetailResponse result, String resultString) {
                doDealWithResult(new IOnDealResult() {

                    @Override
                    public void doResult() {
                        // initUI is not rerun after the bean is replaced, so only the people count
                        // and units are refreshed from the new detail.
                        mBean = result.bean;
                        mQualifications = result.qualifications;
                        updateReportPeople();
                    }
                }, result);
            }
        });
    }

    private void getIsSignUp() {
        Request request = RequestMaker.getInstance().getJudgeSignUp(mBean.activityId,
                Integer.valueOf((softApplication.getUser_2().user.uid)), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<JudgeSignUpResponse>() {
            @Override
            public void onComplete(final JudgeSignUpResponse result, String resultString) {
                doDealWithResult(new IOnDealResult() {

                    @Override
                    public void doResult() {
                        mIsExist = result.isExist;
                        setSignUp();
                    }
                }, result);
            }
        });
    }

    // 判断是否有资格
    private void getIsReservationQualifications() {
        // doResult ignores the reply's contents; reaching it is what lets the user proceed to the
        // protocol screen.
        Request request = RequestMaker.getInstance().getReservationQualifications(mBean.activityId,
                Integer.valueOf((softApplication.getUser_2().user.uid)), DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ReservationQualificationsResponse>() {
            @Override
            public void onComplete(final ReservationQualificationsResponse result, String resultString) {
                doDealWithResult(new IOnDealResult() {

                    @Override
                    public void doResult() {
                        reservationQualifications();
                    }
                }, result);
            }
        });
    }

    private void reservationQualifications() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", mBean);
        CommonUtil.skipForResult(this, ActivityWalkEventsProtocol.class, bundle, REQUESTCODE);
    }

    private void setSignUp() {
        // For example, a reply of 1 shows "已报名" and makes the button unclickable, so a second
        // sign-up cannot start.
        if (mIsExist == 0) {
            tv_sign.setText("报 名");
            tv_sign.setClickable(true);
        } else if (mIsExist == 1) {
            tv_sign.setText("已报名");
            tv_sign.setClickable(false);
        }
    }

    private void updateReportPeople() {
        // Appending "" passes a String, so a numeric count is shown as text rather than taken as a
        // resource id.
        tv_persons.setText(mBean.reportPeople + "");
        if (StringUtil.isNullOrEmpty(mTotalJoinupUnit)) {
            // The leading spaces pad the value to line up with its label; the cached join is
            // preferred when present.
            tv_enable_signup.setText("         " + getTotalEnableUnit());
        } else {
            tv_enable_signup.setText("         " + mTotalJoinupUnit);
        }
    }

    /**
     * Joins the qualifications with commas, e.g. ["A","B","C"] gives "A,B,C"; with no list and no
     * cached value it returns "".
     */
    private String getTotalEnableUnit() {
        if (mQualifications != null && mQualifications.size() > 0) {
            for (int i = 0; i < mQualifications.size(); i++) {
                if (i == 0) {
                    mTotalJoinupUnit = mQualifications.get(i);
                } else {
                    mTotalJoinupUnit += "," + mQualifications.get(i);
                }
            }
        }
        return mTotalJoinupUnit == null ? "" : mTotalJoinupUnit;
    }

    private void initUI() {
        if (mBean != null) {
            name.setText(mBean.title);
            tv_persons.setText(mBean.reportPeople + "");
            tv_join_time.setText(mBean.joinStartTime + " - " + mBean.joinEndTime);
            tv_activity_time.setText(mBean.startTime + " - " + mBean.endTime);
            // An empty site is shown as "no location restriction" text.
            tv_join_address.setText(StringUtil.isNullOrEmpty(mBean.site) ? "无活动地址限制" : mBean.site);
            iv_img.loadBitmap(SoftApplication.softApplication.getAppInfo().server_address_getimagefile + mBean.image,
                    R.drawable.jiaocheng, true);
            web_content.setText(mBean.content);
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @OnClick(R.id.tv_sign)
    public void signClick(View v) {
        getIsReservationQualifications();
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 1 match the request codes used for the protocol screen and the scanner.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULTCODE) {
                    // Only an agreement answer counts: the button flips to signed up locally, and
                    // the detail is fetched again so the people count updates.
                    if (data.getExtras().get("result").equals("同意")) {
                        customToastDialog("报名成功");
                        mIsExist = 1;
                        setSignUp();
                        activityDetail();
                    }
                }
                break;
            case 1:
                // A scanner result of 2 marks the check-in directly on the top bar without asking
                // the server again.
                if (resultCode == 2) {
                    commonTopBar.setHeaderRightText("已签到");
                    commonTopBar.setHeaderRightTextCanClick(false);
                }
                break;
        }

    }

    @Override
    public void onClickRightTxt() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", mBean);
        // Type 2 opens the scanner with from=2 under request code 1, type 1 opens the ranking
        // screen, and other types do nothing.
        if (mBean.type == 2) {
            bundle.putInt("from", 2);
            CommonUtil.skipForResult(this, CaptureActivity.class, bundle, 1);
        } else if (mBean.type == 1) {
            CommonUtil.skip(this, ActivityWalkEventsRank.class, bundle);
        }
    }
}
