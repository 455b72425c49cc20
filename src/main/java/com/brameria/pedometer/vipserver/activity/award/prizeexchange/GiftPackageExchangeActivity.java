/*
 * Shows the user's prize for one period type (month, season or year): an exchange button for the
 * current prize and a list of older unclaimed prizes that can each be exchanged. Setup reads the
 * type and a history-only flag from the launching intent, disables the button and requests prize
 * data from the server. prizedData parses the two returned strings, enabling the button only for a
 * non-zero current count, and fills the adapter with history rows. The button and tapped rows both
 * call doExchange, whose handler updates the button only for the current prize and, on success,
 * shows a dialog that closes the activity.
 */
package com.brameria.pedometer.vipserver.activity.award.prizeexchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.adapter.UnclaimedPrizedAdapter;
import com.brameria.pedometer.vipserver.bean.PrizeNumResponse;
import com.brameria.pedometer.vipserver.bean.UnclaimedPrizedBean;
import com.brameria.pedometer.vipserver.bean.WeiNewsResponse;
import com.brameria.pedometer.vipserver.dialog.GiftExchangeResultDialog;
import com.brameria.pedometer.widget.XlistView.XListView;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's prize-click callback, so a tapped history row starts an exchange for
 * that row's date.
 */
public class GiftPackageExchangeActivity extends BaseActivity implements UnclaimedPrizedAdapter.OnClickPrizedListener {
    @ViewInject(R.id.commonTopBar)
    private CommonTopBar commonTopBar;
    @ViewInject(R.id.iv_exchange_awarddetail)
    private ImageView iv_exchange_awarddetail;
    @ViewInject(R.id.iv_top_awarddetail)
    private ImageView iv_top_awarddetail;
    @ViewInject(R.id.listview)
    private XListView listview;
    /**
     * Period code from the intent: 1 and 2 pick the month and season banners, and any other value
     * gets the year banner; setlabel only sets text for 1, 2 and 3.
     */
    private int type;
    @ViewInject(R.id.current_date)
    private TextView current_date;
    @ViewInject(R.id.tv_history)
    private TextView tv_history;
    @ViewInject(R.id.rl_current)
    private RelativeLayout rl_current;

    /**
     * When true, the current-prize row is hidden and the label says the user has no draw
     * qualification for the period.
     */
    private boolean bOnlyHistroy = false;
    private UnclaimedPrizedAdapter mAdapter;
    private List<UnclaimedPrizedBean> list;
    /**
     * Set only by prizedData from a non-empty current-prize string; otherwise it keeps its
     * previous value (initially null) and is sent as-is when the exchange button is pressed.
     */
    private String prizeDate;
    private GiftExchangeResultDialog giftExchangeResultDialog = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.gift_package_exchange_activity);
        ViewUtils.inject(this);

        // Expects the launching intent to carry a Bundle under "bundle" holding the int "type" and
        // the boolean "histroy".
        Bundle bundle = getIntent().getBundleExtra("bundle");
        type = bundle.getInt("type");
        bOnlyHistroy = bundle.getBoolean("histroy");

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        commonTopBar.setTitle("奖品兑换");
        initListView();
        iv_exchange_awarddetail.setOnClickListener(this);
        setTopPrizeImage();
        // The button stays disabled until prizedData finds a claimable current prize.
        setExchangeStatus(false);
        setlabel();
        // Must run after initListView, because the response callback writes into list and
        // mAdapter.
        getDataFromService(type);
    }

    private void initListView() {
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
        mAdapter = new UnclaimedPrizedAdapter(this);
        listview.setAdapter(mAdapter);
        mAdapter.setOnClickPrizedListener(this);
        list = new ArrayList<UnclaimedPrizedBean>();
    }

    private void setTopPrizeImage() {
        if (type == 1)
            iv_top_awarddetail.setBackgroundDrawable(getResources().getDrawable(R.drawable.monthbanner));
        else if (type == 2)
            iv_top_awarddetail.setBackgroundDrawable(getResources().getDrawable(R.drawable.seasonbanner));
        else
            iv_top_awarddetail.setBackgroundDrawable(getResources().getDrawable(R.drawable.yearbanner));

    }

    /**
     * Loads the prize data for the given type
     */
    private void getDataFromService(int type) {
        Request request = RequestMaker.getInstance().getPrizedNumRequest(type, SoftApplication.softApplication.getUserInfo().uid);
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<PrizeNumResponse>() {

            @Override
            public void onComplete(final PrizeNumResponse result, String resultString) {
                doDealWithResult(new IOnDealResult() {

                    @Override
                    public void doResult() {
                        // Both fields are raw bracketed strings, not parsed lists; prizedData
                        // splits them by hand.
                        prizedData(result.lastPrizeListInfo, result.prizeListInfo);
                    }
                }, result);

            }
        });

    }

    private void setlabel() {
        if (type == 1)
            current_date.setText(bOnlyHistroy ? "无当月抽奖资格" : "当月奖品");
        else if (type == 2)
            current_date.setText(bOnlyHistroy ? "无当季抽奖资格" : "当季奖品");
        else if (type == 3)
            current_date.setText(bOnlyHistroy ? "无当年抽奖资格" : "当年奖品");

        if (bOnlyHistroy)
            rl_current.setVisibility(View.GONE);
    }

    private void prizedData(String lastPrizeListInfo, String prizeListInfo) {
        // LastPrizeListInfo current prized data
        if (!StringUtil.isNullOrEmpty(lastPrizeListInfo) && !lastPrizeListInfo.equals("[]")) {
            setExchangeStatus(true);
            String[] lastPrizeListInfos = lastPrizeListInfo.split(";");
            // For a value such as ["2016-05;1"], splitting on ';' gives ["2016-05 and 1"], and
            // dropping the leading bracket and quote yields 2016-05.
            prizeDate = lastPrizeListInfos[0].substring(2);
            // Takes the text between the first ';' and the first quote at or after index 2; in
            // ["2016-05;1"] that is 1, the count of the current prize.
            String childString = lastPrizeListInfo.substring(lastPrizeListInfo.indexOf(";")
                    + 1, lastPrizeListInfo.indexOf('\"', 2));
            // A count of 0 means nothing is left to claim, so the button enabled just above is
            // disabled again.
            if (Integer.valueOf(childString) == 0)
                setExchangeStatus(false);
        }

        // PrizeListInfo history data
        if (!list.isEmpty()) {
            // Clearing first keeps a repeated load from appending the same history rows twice.
            list.clear();
        }

        // When the history string is empty, the adapter is not updated here and the history views
        // keep their current visibility.
        if (!StringUtil.isNullOrEmpty(prizeListInfo) && !prizeListInfo.equals("[]")) {
            tv_history.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            // Entries are split on ',' and each entry on ';'. For ["2016-01;2","2016-02;3"] the
            // pieces are ["2016-01;2" and "2016-02;3"]; only the first piece carries the leading
            // bracket and only the last carries the closing one.
            String[] prizeListInfos = prizeListInfo.split(",");
            for (int i = 0; i < prizeListInfos.length; i++) {
                UnclaimedPrizedBean bean = new UnclaimedPrizedBean();
                String[] detailPrized = prizeListInfos[i].split(";");
                if (i == 0) {
                    // The first piece starts with a bracket and a quote, so two characters are
                    // dropped; later pieces start with a quote only.
                    bean.date = detailPrized[0].substring(2);
                    if (prizeListInfos.length == 1) {
                        // A single entry ends with a quote and a bracket, so two characters are
                        // dropped: ["2016-01;2"] gives num 2.
                        bean.num = detailPrized[1].substring(0, detailPrized[1].length() - 2);
                    } else {
                        // The first of several entries ends with only a quote, so one character is
                        // dropped.
                        bean.num = detailPrized[1].substring(0, detailPrized[1].length() - 1);
                    }
                } else if (i == prizeListInfos.length - 1) {
                    bean.date = detailPrized[0].substring(1);
                    // The last entry ends with a quote and a bracket: "2016-02;3"] gives date
                    // 2016-02 and num 3.
                    bean.num = detailPrized[1].substring(0, detailPrized[1].length() - 2);
                } else {
                    bean.date = detailPrized[0].substring(1);
                    bean.num = detailPrized[1].substring(0, detailPrized[1].length() - 1);
                }
                list.add(bean);
            }
            // The same list object is handed to the adapter each time, so clearing it above also
            // empties the rows shown.
            mAdapter.setItemList(list);
            mAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_exchange_awarddetail:
                String userid = SoftApplication.softApplication.getUserInfo().uid;
                if (userid != null) {
                    // Sends the current period's date with bHistory false, so the response handler
                    // may change this button.
                    doExchange(type, userid, prizeDate, false);
                    // Disabling the button until the response arrives stops a second tap from
                    // sending a duplicate request.
                    setExchangeStatus(false);
                    showProgressDialog("请求中...");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set The Exchange Button Status
     */
    private void setExchangeStatus(boolean bStatus) {
        // Both the click state and the background image change together, so a greyed image always
        // means taps are ignored.
        iv_exchange_awarddetail.setClickable(bStatus);
        iv_exchange_awarddetail.setBackgroundDrawable(bStatus ? this.getResources().getDrawable(
                R.drawable.exchange_yes) : this.getResources().getDrawable(R.drawable.exchange_no));
    }


    /**
     * Prizeid: 1-月；2-季；3-年
     */
    private void doExchange(int prizeid, String userid, final String prizeDate, final boolean bHistory) {
        Request request = RequestMaker.getInstance().doExchangeRequest(prizeid, userid, prizeDate);
        getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<WeiNewsResponse>() {
            @Override
            public void onComplete(WeiNewsResponse result, String resultString) {
                dismissProgressDialog();

                // Outcome mapping: code 0 with exchangeStatus 0 is success; status 1 or any other
                // status re-enables the button; code 2 disables it; code 4 re-enables it; any
                // other code leaves the button as it is.
                if (result != null) {
                    if (result.code == 0) {
                        if (result.exchangeStatus == 1) {
                            // History-row exchanges never touch the button, which belongs only to
                            // the current prize.
                            if (!bHistory)
                                setExchangeStatus(true);
                            customToastDialog("兑换失败");
                        } else if (result.exchangeStatus == 0) {
                            if (!bHistory)
                                iv_exchange_awarddetail.setBackgroundDrawable(GiftPackageExchangeActivity.this.getResources().getDrawable(
                                        R.drawable.exchange_no));
                            if (!bHistory)
                                setExchangeStatus(false);
                            // Only a successful exchange opens the result dialog, and confirming
                            // it closes this screen.
                            ExchangeResult();
                        } else {
                            if (!bHistory)
                                setExchangeStatus(true);
                        }
                    } else if (result.code == 2) {
                        if (!bHistory)
                            setExchangeStatus(false);
                        customToastDialog(result.msg);
                    } else if (result.code == 4) {
                        if (!bHistory)
                            setExchangeStatus(true);
                        customToastDialog(result.msg);
                    }
                } else {
                    if (!bHistory)
                        setExchangeStatus(true);
                    customToastDialog("连接服务器失败");
                }
            }
        });
    }

    private void ExchangeResult() {
        giftExchangeResultDialog = new GiftExchangeResultDialog(this, R.style.dialog);
        giftExchangeResultDialog.setGiftExchangeResultClickListener(new GiftExchangeResultDialog.IGiftExchangeResultClickListener() {
            @Override
            public void onExchangeOk() {
                giftExchangeResultDialog.dismiss();
                giftExchangeResultDialog = null;
                // Finishing here returns to the previous screen once the user confirms the
                // exchange result.
                finish();
            }
        });
        giftExchangeResultDialog.show();
    }

    @Override
    public void clickPrized(UnclaimedPrizedBean bean) {
        // Uses the row's own date as the prize date and passes bHistory true, so the current-prize
        // button keeps its state.
        doExchange(type, SoftApplication.softApplication.getUserInfo().uid, bean.date, true);

    }
}
