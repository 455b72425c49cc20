/*
 * Shows a month calendar grid of per-day distances in a dialog that is 80% of the screen width.
 * The constructor inflates the layout, sets up the grid adapter and starts an asynchronous request
 * for the month's detail records. The response callback rebuilds the cell list in a fixed order:
 * blank cells for the weekdays before the 1st, one cell per day with its number and any matching
 * distance, then blank cells that complete the last week. It then hands the list to the adapter
 * and notifies the registered callback. getMonthDayList sets the shared weekDay field, which
 * addDateOfMonthFirstDay reads, so their call order matters.
 */
package com.brameria.pedometer.integraldetail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.network.HttpRequestAsyncTask;
import com.brameria.pedometer.framework.network.Request;
import com.brameria.pedometer.framework.network.RequestMaker;
import com.brameria.pedometer.integraldetail.adapter.MonthIntegralAlertDialogAdapter;
import com.brameria.pedometer.integraldetail.bean.DayIntegralDetailResponse;
import com.brameria.pedometer.integraldetail.bean.IntegralDetaiLBean;
import com.brameria.pedometer.integraldetail.bean.MonthIntegralAlertDialogBean;
import com.brameria.pedometer.main.show.PedometerToast;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.vipserver.view.MyGridView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NonCompleteCalendarDialog extends Dialog {

    private View view;
    private Context mContext;
    private MyGridView alertdialog_date;

    /**
     * Sunday comes first, so a weekday's index here equals its grid column and the number of blank
     * cells before the 1st.
     */
    private String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
    private MonthIntegralAlertDialogAdapter monthIntegralAlertDialogAdapter;
    private List<MonthIntegralAlertDialogBean> monthIntegralAlertDialogBeans;
    private List<String> monthDayList;
    private int weekDay;
    private INonCompleteCalendarCallback iNonCompleteCalendarCallback;

    public NonCompleteCalendarDialog(Context context) {
        // Defaults to the current month as "yyyy-MM"; Locale.US keeps the digits ASCII for the
        // substring parsing below.
        this(context, 0, new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()));
    }

    /**
     * The date must start with a four-digit year and end with a two-digit month, and the context
     * must be an Activity because of the cast below.
     */
    public NonCompleteCalendarDialog(Context context, int theme, String date) {
        super(context, theme);
        mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.month_integral_detail_date, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (pedometerUtil.getScreenWidth((Activity) mContext) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setContentView(view, layoutParams);
        init(date);
    }

    private void init(String date) {
        alertdialog_date = (MyGridView) view.findViewById(R.id.alertdialog_date);
        initWeekFont(view);
        initGridView();
        // The request is asynchronous, so the grid stays empty until onComplete runs.
        getData(getYear(date), getMonth(date));
    }

    private void initGridView() {
        monthIntegralAlertDialogBeans = new ArrayList<MonthIntegralAlertDialogBean>();
        monthDayList = new ArrayList<String>();
        monthIntegralAlertDialogAdapter = new MonthIntegralAlertDialogAdapter(mContext);
        alertdialog_date.setAdapter(monthIntegralAlertDialogAdapter);
    }

    private void getData(final String year, final String month) {
        // Only the month number without a leading zero, such as "3", is sent with the uid; the
        // year is used only locally to build the calendar.
        Request request = RequestMaker.getInstance().getAlertDialogIntegralDetailRequest(
                SoftApplication.softApplication.getUser_2().user.uid, month);
        SoftApplication.softApplication.requestNetWork(request,
                new HttpRequestAsyncTask.OnCompleteListener<DayIntegralDetailResponse>() {
                    @Override
                    public void onComplete(DayIntegralDetailResponse result, String resultString) {
                        monthIntegralAlertDialogBeans.clear();
                        // This must run before addDateOfMonthFirstDay, because it computes
                        // weekDay, the number of leading blanks.
                        getMonthDayList(year, month);
                        addDateOfMonthFirstDay();
                        if (null != result) {
                            if (result.code == 0) {
                                // If beans is null, the leading blanks are built but never given
                                // to the adapter, and the callback is not called.
                                if (result != null && result.beans != null) {
                                    for (int i = 0; i < monthDayList.size(); i++) {
                                        MonthIntegralAlertDialogBean monthIntegralAlertDialogBean = new MonthIntegralAlertDialogBean();
                                        for (IntegralDetaiLBean integralDetaiLBean : result.beans) {
                                            // Day strings look like "03-05". The first record
                                            // whose month field matches wins; days without a match
                                            // keep miles null.
                                            if (monthDayList.get(i).equals(integralDetaiLBean.month)) {
                                                // The raw value is divided by 1000 and kept to two
                                                // decimals, so 1234.0 gives "1.23".
                                                monthIntegralAlertDialogBean.miles = new DecimalFormat("0.00")
                                                        .format(integralDetaiLBean.miles / 1000);
                                                break;
                                            }
                                        }
                                        // The date text is the 1-based day number, so i = 0 gives
                                        // "1".
                                        monthIntegralAlertDialogBean.date = String.valueOf(i + 1);
                                        monthIntegralAlertDialogBeans.add(monthIntegralAlertDialogBean);
                                    }
                                    addDataOfMonthLastDay();
                                    notifyData();
                                }
                            } else {
                                // On a non-zero code, the server's message is shown and the grid
                                // is left as it was.
                                PedometerToast.show(mContext, result.msg);
                            }
                        } else {
                            PedometerToast.show(mContext, mContext.getString(R.string.server_error));
                        }
                    }
                });
    }

    private void initWeekFont(View view) {
        ((TextView) view.findViewById(R.id.sunday)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.monday)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.tuesday)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.wednesday)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.thursday)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.friday)).getPaint().setFakeBoldText(true);
        ((TextView) view.findViewById(R.id.saturday)).getPaint().setFakeBoldText(true);
    }

    /**
     * 通知更新数据
     */
    private void notifyData() {
        monthIntegralAlertDialogAdapter.setItemList(monthIntegralAlertDialogBeans);
        monthIntegralAlertDialogAdapter.notifyDataSetChanged();
        // The callback is called without a null check, so setINonCompleteCalendar must be called
        // before the response arrives.
        iNonCompleteCalendarCallback.getDataCallback();
    }

    /**
     * 添加每月一号之前的日期
     */
    private void addDateOfMonthFirstDay() {
        // If the 1st is a Wednesday, weekDay is 3, so three empty cells fill Sunday to Tuesday.
        for (int i = 0; i < weekDay; i++) {
            MonthIntegralAlertDialogBean monthIntegralAlertDialogBean = new MonthIntegralAlertDialogBean();
            monthIntegralAlertDialogBeans.add(monthIntegralAlertDialogBean);
        }
    }

    /**
     * 添加每月最后一天之后的日期
     */
    private void addDataOfMonthLastDay() {
        if (!monthIntegralAlertDialogBeans.isEmpty()) {
            // Pads the last row to seven cells: 3 blanks plus 31 days make 34, so 1 is added. A
            // count already divisible by 7 gets none.
            int len = (7 - (monthIntegralAlertDialogBeans.size() % 7)) % 7;
            for (int i = 0; i < len; i++) {
                MonthIntegralAlertDialogBean monthIntegralAlertDialogBean = new MonthIntegralAlertDialogBean();
                monthIntegralAlertDialogBeans.add(monthIntegralAlertDialogBean);
            }
        }
    }

    /**
     * 获取每月的日期列表(月-日),并计算该月一号为星期几
     */
    private List<String> getMonthDayList(String year, String month) {
        monthDayList.clear();
        // For year "2014" and month "3", the utility returns that month's day count.
        int days = pedometerUtil.getDaysByYearMonth(Integer.parseInt(year), Integer.parseInt(month));
        for (int i = 0; i < days; i++) {
            // Month 3, day 5 gives "03-05", the form compared against each record's month field.
            String monthDay = String.format("%02d-%02d", Integer.parseInt(month), i + 1);
            monthDayList.add(monthDay);
        }
        // Builds the first-of-month date, such as "2014-03-01", to find its weekday.
        getWeekDay(String.format("%s-%02d-%02d", year, Integer.parseInt(month), 1));
        return monthDayList;
    }

    /**
     * 获取每月第一个日期为星期几
     */
    private int getWeekDay(String date) {
        // The text after the first character of the result must equal one of the weeks entries. If
        // none match, weekDay ends at 7 and a full row of blanks is added before the 1st.
        String weekX = pedometerUtil.getDayOfWeekByDate(date);
        weekDay = 0;
        for (String week : weeks) {
            if (weekX.substring(1).equals(week)) {
                break;
            }
            weekDay++;
        }
        return weekDay;
    }

    /**
     * date格式:年-月
     *
     * @return 月份,不含前导0,如 2
     */
    private String getMonth(String date) {
        // Takes the last two characters and drops a leading zero: "2014-03" gives "3", and
        // "2014-12" stays "12".
        String month = date.substring(date.length() - 2, date.length());
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        return month;
    }

    /**
     * @return 2014
     */
    private String getYear(String date) {
        // Takes the first four characters: "2014-03" gives "2014".
        return date.substring(0, 4);
    }

    /**
     * Must be called before the data request completes, because notifyData calls this callback
     * unconditionally.
     */
    public void setINonCompleteCalendar(INonCompleteCalendarCallback iNonCompleteCalendarCallback) {
        this.iNonCompleteCalendarCallback = iNonCompleteCalendarCallback;
    }

    public interface INonCompleteCalendarCallback {
        void getDataCallback();
    }
}
