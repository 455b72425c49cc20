/*
 * Lets the user pick one day on a month calendar and returns it to the caller. The header shows
 * the calendar's year and month, and it is refreshed whenever the arrow buttons move the calendar
 * a month back or forward. Tapping a day sends it back as a "date" extra and closes the screen.
 */
package com.brameria.pedometer.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.main.view.CalendarView;
import com.brameria.pedometer.widget.mine.CommonTopBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateActivity extends BaseActivity{
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private CalendarView calendar;
	private CommonTopBar mainTitle;

	private SimpleDateFormat format;

	private void findViews() {
		mainTitle= (CommonTopBar) findViewById(R.id.main_title);
		calendar= (CalendarView) findViewById(R.id.calendar);
		calendarLeft = (ImageButton)findViewById(R.id.calendarLeft);
		calendarCenter = (TextView)findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton)findViewById(R.id.calendarRight);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.date);
		findViews();
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		mainTitle.setTitle("下载云端轨迹图");
		calendar.setSelectMore(false);// 单选
		// Dates sent back are formatted as a four-digit year, two-digit month and two-digit day
		// joined by dashes.
		format = new SimpleDateFormat("yyyy-MM-dd");
		Date datec = new Date(System.currentTimeMillis());
		calendar.setCalendarData(datec);
		final String ya = calendar.getYearAndmonth();
		// The calendar's year-month text is split on dashes; the first part is shown as the year
		// and the second as the month.
		String[] yaarray = ya.split("-");
		calendarCenter.setText(yaarray[0] + "年" + yaarray[1] + "月");
		calendarCenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		calendarLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String leftYearAndmonth = calendar.clickLeftMonth();
				String[] yaarray = leftYearAndmonth.split("-");
				calendarCenter.setText(yaarray[0] + "年" + yaarray[1] + "月");
			}
		});

		calendarRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String rightYearAndmonth = calendar.clickRightMonth();

				String[] yaarray = rightYearAndmonth.split("-");
				calendarCenter.setText(yaarray[0] + "年" + yaarray[1] + "月");
			}
		});

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date selectedStartDate,
									Date selectedEndDate, Date downDate) {
				// Single selection was set above, so only the else branch runs unless
				// setSelectMore is changed.
				if (calendar.isSelectMore()) {
					customToastDialog( format.format(selectedStartDate) + "到"
							+ format.format(selectedEndDate));
				} else {
					customToastDialog(format.format(downDate));
					Intent it = new Intent();
					it.putExtra("date", format.format(downDate));
					// The picked date is handed back under the RESULT_CANCELED code, so the caller
					// reads the "date" extra with that code.
					setResult(RESULT_CANCELED, it);
					finish();
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

}
