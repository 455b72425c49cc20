/*
 * Shows three status tabs and highlights at most one of them. The highlighted tab gets the "on"
 * text colour and a visible underline, while the other two get the "off" colour and hidden
 * underlines. A tap first reports the tab's own displayed text to the listener, through the method
 * for that tab, and then moves the highlight. setSwitchView moves only the highlight and calls no
 * listener.
 */
package com.brameria.pedometer.importantevents.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;

/**
 * 活动中，活动进行中，已完成界面切换
 */
public class ImportantEventSwitchView extends LinearLayout implements View.OnClickListener{

	private TextView tv_signupname;
	private TextView tv_ongoing;
	private TextView tv_completed;
	private View v_signupname_line;
	private View v_ongoing_line;
	private View v_completed_line;
	private OnImportantEventSwitchClickListener onImportantEventSwitchClickListener;
	/**
	 * Cast from the constructor's context, so the view must be created with an Activity.
	 */
	private Activity mActivity;
	
	public ImportantEventSwitchView(Context context) {
		this(context, null);
	}
	
	public ImportantEventSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ImportantEventSwitchView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mActivity = (Activity) context;
		// With attachToRoot true the tabs and underlines become children of this view, which is
		// what lets init find them.
		mActivity.getLayoutInflater().inflate(R.layout.importance_event_switch_view, this, true);
		init();
	}
	
	private void init() {
		tv_signupname = (TextView) findViewById(R.id.tv_signupname);
		tv_ongoing = (TextView) findViewById(R.id.tv_ongoing);
		tv_completed = (TextView) findViewById(R.id.tv_completed);
		v_signupname_line = findViewById(R.id.v_signupname_line);
		v_ongoing_line = findViewById(R.id.v_ongoing_line);
		v_completed_line = findViewById(R.id.v_completed_line);
		
		tv_signupname.setOnClickListener(this);
		tv_ongoing.setOnClickListener(this);
		tv_completed.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_signupname:
			// The text passed is whatever label the layout shows, not a constant, and the listener
			// must already be set.
			onImportantEventSwitchClickListener.signUpName(tv_signupname.getText().toString());
			break;
		case R.id.tv_ongoing:
			onImportantEventSwitchClickListener.onGoing(tv_ongoing.getText().toString());
			break;
		case R.id.tv_completed:
			onImportantEventSwitchClickListener.completed(tv_completed.getText().toString());
			break;
		}
		// Runs after the switch for every click; only the three tabs are registered, so one of
		// them is always the clicked view here.
		setSelectedLineBackground(v);
	}
	
	/**
	 * 设置线条背景
	 * @param view
	 */
	private void setSelectedLineBackground(View view){
		// The comparison is by reference, so only the three tab views match; any other view,
		// including null, turns every tab off.
		tv_signupname.setTextColor(view == tv_signupname ? getResources().getColor(R.color.walk_switch_on) : getResources().getColor(R.color.walk_switch_off));
		tv_ongoing.setTextColor(view == tv_ongoing ? getResources().getColor(R.color.walk_switch_on) : getResources().getColor(R.color.walk_switch_off));
		tv_completed.setTextColor(view == tv_completed ? getResources().getColor(R.color.walk_switch_on) : getResources().getColor(R.color.walk_switch_off));
		
		v_signupname_line.setVisibility(view == tv_signupname ? View.VISIBLE : View.GONE);
		v_ongoing_line.setVisibility(view == tv_ongoing ? View.VISIBLE : View.GONE);
		v_completed_line.setVisibility(view == tv_completed ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置切换
	 * @param statu
	 */
	public void setSwitchView(String statu){
		// A status matching none of the three labels leaves this null, so every tab is shown
		// unselected.
		View view = null;
		// These literals must be the same three strings ImportanceEventSearchView offers, or the
		// tab for a status chosen there will not light up.
		if(statu.equals("报名中")){
			view = tv_signupname;
		}else if(statu.equals("进行中")){
			view = tv_ongoing;
		}else if(statu.equals("已完成")){
			view = tv_completed;
		}
		setSelectedLineBackground(view);
	}
	
	public interface OnImportantEventSwitchClickListener{
		void signUpName(String status);
		void onGoing(String status);
		void completed(String status);
	}

	public void setImportantEventSwitchClickListener(
			OnImportantEventSwitchClickListener onImportantEventSwitchClickListener) {
		this.onImportantEventSwitchClickListener = onImportantEventSwitchClickListener;
	}

}
